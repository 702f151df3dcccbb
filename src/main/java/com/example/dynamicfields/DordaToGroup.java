package com.example.dynamicfields;

import android.os.Handler;
import android.os.Looper;

import com.example.dynamicfields.dordato.DordaToFetchCallback;
import com.example.dynamicfields.dordato.DordaToFetchProvider;
import com.example.dynamicfields.dordato.DordaToRunner;
import com.example.dynamicfields.dordato.DordaToState;
import com.example.dynamicfields.dordato.DordaToUiCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Presenter for one Layout Rules scope. It feeds the evaluation engine ({@link DordaToState},
 * driven by {@link DordaToRunner}), then acts as the {@link DordaToUiCallback}
 * and forwards each effect to the {@link FieldsForm} that owns the addressed field.
 *
 * <p>Rules are fetched once through {@link #loadRules}, then evaluated on open
 * after all the declared forms have been built.
 */
public class DordaToGroup implements DordaToUiCallback {

    /**
     * Rules and effects live in this state; the runner evaluates against it and reports effects
     * back through this group.
     */
    private final DordaToState state = new DordaToState();
    private final DordaToRunner runner = new DordaToRunner(state, this);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The forms of this group that will use the rules (provides the field -> form lookup). LinkedHashMap for the order. */
    private final Map<String, FieldsForm> forms = new LinkedHashMap<>();
    /**
     * Form keys that have reported built. Only presence is checked, so the stored value is always
     * TRUE.
     */
    private final Map<String, Boolean> builtForms = new LinkedHashMap<>();
    private final List<String> formKeys;

    /**
     * Waiters queued while a fetch is running; loading ensures only one fetch starts, and loaded
     * makes later callers run at once.
     */
    private final List<Runnable> pendingLoads = new ArrayList<>();
    private boolean loading = false;
    private boolean loaded = false;

    /**
     * @param formKeys the model keys of the forms that must ALL have been built
     *                 before the rules are evaluated on open.
     */
    public DordaToGroup(String... formKeys) {
        this.formKeys = Arrays.asList(formKeys);
    }

    /** The engine state. */
    public DordaToState getState() { return state; }

    /** The evaluation engine. */
    public DordaToRunner getRunner() { return runner; }

    /** Marks the rules as loaded and runs every waiting callback. */
    private void completeLoad() {
        List<Runnable> waiting;
        synchronized (this) {
            // Waiters are copied and cleared under the lock but run outside it, so a waiter can
            // call back into this group. Since loaded is already true, a waiter that calls
            // loadRules runs immediately and does not queue again.
            loaded = true; loading = false;
            waiting = new ArrayList<>(pendingLoads); pendingLoads.clear();
        }
        for (Runnable r : waiting) r.run();
    }

    /** Find the form (among all the group’s forms) that owns this field. */
    private FieldsForm ownerOf(String apiName) {
        // The first registered form whose field JSON has this key wins; null when no form has it.
        for (FieldsForm f : snapshotForms()) if (f.getFieldJson(apiName) != null) return f;
        return null;
    }

    /**
     * Snapshot of the registered forms, taken under the lock so callers can
     * iterate it while forms are being added.
     */
    private synchronized List<FieldsForm> snapshotForms() { return new ArrayList<>(forms.values()); }

    public synchronized void addForm(FieldsForm form) {
        forms.put(form.modelKey, form);
        // A re-added form must report built again before evaluation can trigger.
        builtForms.remove(form.modelKey);
        form.setDordaToGroup(this);
    }

    @Override public String getFormType() {
        List<FieldsForm> snap = snapshotForms();
        // An empty group reports "create".
        return snap.isEmpty() ? "create" : snap.get(0).getFormType();
    }
    @Override public void applyLayoutRuleMandatory(String f, boolean required) {
        FieldsForm o = ownerOf(f); if (o != null) o.applyLayoutRuleMandatory(f, required); }
    @Override public void clearLayoutRuleFieldValue(String moduleName, String field) {
        // Field keys are the module name, three underscores, then the field name.
        FieldsForm o = ownerOf(moduleName + "___" + field);
        if (o != null) o.clearLayoutRuleFieldValue(moduleName, field); }
    @Override public void freezeField(String f) {
        FieldsForm o = ownerOf(f); if (o != null) o.freezeField(f); }
    public void flushPendingEvaluations() {
        for (FieldsForm f : snapshotForms()) f.flushPendingDordaToEvaluation(); }
    @Override public Object getLayoutRuleFieldValue(String f) {
        // Prefer the field under the engine's current module.
        FieldsForm o = ownerOf(state.getModuleName() + "___" + f);
        if (o == null) o = ownerOf(f); // fallback: the plain key
        // Last resort is the first form; an empty group yields "".
        if (o == null) { List<FieldsForm> s = snapshotForms(); if (s.isEmpty()) return ""; o = s.get(0); }
        return o.getLayoutRuleFieldValue(f);
    }

    /** Forwards to every form (see {@link FieldsForm#onDordaToApplied}). */
    @Override public void onDordaToApplied() {
        for (FieldsForm f : snapshotForms()) f.onDordaToApplied();
    }
    @Override public void setLayoutRuleFieldValue(String moduleName, String field, Object value, boolean show) {
        FieldsForm o = ownerOf(moduleName + "___" + field);
        if (o != null) o.setLayoutRuleFieldValue(moduleName, field, value, show); }
    @Override public void showLayoutRuleField(String moduleName, String field) {
        FieldsForm o = ownerOf(moduleName + "___" + field);
        if (o != null) o.showLayoutRuleField(moduleName, field); }
    @Override public void showLayoutRuleSection(String logicalName) {
        for (FieldsForm f : snapshotForms()) f.showLayoutRuleSection(logicalName); }
    @Override public void hideLayoutRuleSection(String logicalName) {
        for (FieldsForm f : snapshotForms()) f.hideLayoutRuleSection(logicalName); }
    @Override public void hideLayoutRuleField(String moduleName, String field) {
        FieldsForm o = ownerOf(moduleName + "___" + field);
        if (o != null) o.hideLayoutRuleField(moduleName, field); }
    @Override public void unfreezeField(String f) {
        FieldsForm o = ownerOf(f); if (o != null) o.unfreezeField(f); }

    public void loadRules(DordaToFetchProvider provider, String formType, String module, Runnable waiter) {
        final boolean already;
        synchronized (this) {
            already = loaded;
            if (!already) {
                pendingLoads.add(waiter);
                // Only the first caller starts the fetch; later callers only queue their waiter.
                if (loading) return;
                loading = true;
            }
        }
        // Once loaded, the waiter runs synchronously on the calling thread.
        if (already) { waiter.run(); return; }
        provider.fetchDordaTo(formType, module, true, new DordaToFetchCallback() {
            @Override public void onError(Throwable e) {
                ErrorResponse.printErrorResponse(e);
                // A failed fetch still completes the load, so waiters are released and no further
                // fetch is made.
                DordaToGroup.this.state.setLoadFailed(e);
                completeLoad();
            }
            @Override public void onSuccess(JSONArray rulesJson) {
                DordaToGroup.this.state.setRules(rulesJson, module);
                completeLoad();
            }
        });
    }

    /** Triggers the evaluation on open once ALL the declared forms have been built. */
    public void onFormBuilt(FieldsForm form) {
        synchronized (this) {
            builtForms.put(form.modelKey, Boolean.TRUE);
            // Evaluation waits until every declared key is present. With no declared keys, any
            // built form triggers it. Entries are never cleared here, so each later call
            // re-triggers evaluation.
            for (String k : formKeys) if (!builtForms.containsKey(k)) return;
        }
        // Checked outside the lock. If the state reports no rules, nothing is evaluated and
        // nothing is retried later.
        if (state.hasRules()) {
            final boolean isEdit = "edit".equals(getFormType());
            // The edit flag comes from the first form now, and evaluation always runs on the main
            // thread.
            mainHandler.post(() -> runner.evaluateDordaToOnOpen(isEdit));
        }
    }
    
}
