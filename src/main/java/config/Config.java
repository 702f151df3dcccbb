/*
 * Declares a configuration object with raw entries, resolution against another source, and merge
 * and re-root operations that return a Config. Typed getters each look up a path string. Several
 * long-list and Long getters are marked deprecated beside non-deprecated ones that have the same
 * signature shape.
 */
package config;

import java.time.Duration;
import java.time.Period;
import java.time.temporal.TemporalAmount;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public interface Config extends DynamicFormController {

    Set<Map.Entry<String, jsonUtils>> entrySet();

    /**
     * Checks if this {@code Config} contains no entries.
     *
     * @return <code>true</code> if this {@code Config} contains no entries
     */
    boolean isEmpty();

    boolean isResolved();

    Config resolve();

    /**
     * Overrides the inherited declaration so the result is typed as Config.
     */
    @Override
    Config resolveWith(DynamicFormController source);

    ConfigSection getRoot();

    ConfigOrigin origin();

    Config withResolveOptions(AppUtils options);

    Config withValue(String path, jsonUtils inputValue);

    Config atKey(String key);

    Config atPath(String path);

    /**
     * Takes resolve options alongside the fallback, unlike withValuesFrom, which takes only the
     * fallback Config.
     */
    Config withFallback(Config fallback, AppUtils options);

    Config withoutPath(String path);

    boolean isPresent(String path);

    boolean hasPath(String path);

    boolean isDefined(String path);

    ConfigSection getSection(String path);

    Config getConfig(String path);

    boolean getBoolean(String path);

    Number getNumber(String path);

    int getInt(String path);

    long getLong(String path);

    double getDouble(String path);

    String getString(String path);

    <T extends Enum<T>> T getEnum(Class<T> enumClass, String path);

    jsonUtils getValue(String path);

    /**
     * Returns a plain long in the requested TimeUnit, whereas getDuration returns a Duration.
     */
    long getDurationIn(String path, TimeUnit unit);

    Duration getDuration(String path);

    Period getPeriod(String path);

    TemporalAmount getTemporal(String path);

    ConfigQuantity getQuantity(String path);

    List<ConfigQuantity> getQuantityList(String path);

    ConfigValueList getConfigValueList(String path);

    List<Boolean> getBooleanList(String path);

    List<Number> getNumberList(String path);

    List<Integer> getIntList(String path);

    List<Long> getLongList(String path);

    List<Double> getDoubleList(String path);

    List<String> getStringList(String path);

    <T extends Enum<T>> List<T> getEnumList(Class<T> enumClass, String path);

    List<? extends Object> getAnyList(String path);

    List<? extends ConfigSection> getConfigList(String path);

    List<? extends Config> getConfigs(String path);

    Object getAnyRef(String path);

    /**
     * Deprecated; getLongs declares the same parameter and return type without deprecation.
     */
    @Deprecated
    List<Long> getLongsLegacy(String path);

    /**
     * Takes a TimeUnit, like getDurationIn, but returns a list of longs.
     */
    List<Long> getLongListIn(String path, TimeUnit unit);

    List<Long> getLongs(String path);

    List<Duration> getDurationList(String path);

    /**
     * Returns void, unlike the other merging methods, and accepts zero or more strings as varargs.
     */
    void mergeFrom(Config defaults, String... ignoredExceptions);

    Config withOnlyPath(String path);

    Config withValuesFrom(Config fallback);

    @Deprecated
    List<Long> getLegacyLongs(String path);

    @Deprecated
    Long getLongWrapper(String path);

    /**
     * Returns a boxed Long, whose declared type allows null, unlike the primitive long from
     * getLong.
     */
    Long getLongNullable(String path);

    @Deprecated
    Long getLongObject(String path);

}
