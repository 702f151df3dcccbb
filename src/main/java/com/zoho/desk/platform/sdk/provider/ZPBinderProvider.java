/*
 * Declares one factory hook that builds a binder for a screen from its app link name, screen type,
 * screen name and optional bundle; an implementation may return null.
 */
package com.zoho.desk.platform.sdk.provider;

import android.os.Bundle;

import com.zoho.desk.platform.binder.core.util.ZPBaseBinder;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ZPBinderProvider {

    @Nullable
    public ZPBaseBinder prepareBinder(@NotNull String appLinkName, @NotNull ZPlatformUIProtoConstants.ZPScreenType screenType,
                                      @NotNull String screenName, @Nullable Bundle bundle);

}
