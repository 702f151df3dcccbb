package com.zoho.accounts.externalportal;

/**
 * This helps to configure the IAM module.
 *
 */
@SuppressWarnings("unused")
public class IAMConfig {
    /**
     * One shared config. getInstance and getDefaultInstance both return this same object, so a
     * change made anywhere is seen everywhere.
     */
    public static final IAMConfig instance = new IAMConfig();

    public boolean chromeAsCustomTab = false;
    private IAMConfig() {}

    @SuppressWarnings("SameParameterValue")
    public static void setChromeAsCustomTab(IAMConfig config, boolean b){
        config.chromeAsCustomTab = b;
    }

    public static IAMConfig getInstance() {
        return instance;
    }

    public static IAMConfig getDefaultInstance(){
        return instance;
    }

    public boolean isChromeAsCustomTab() {
        return chromeAsCustomTab;
    }

    /**
     * Updates the shared IAMConfig instance
     */
    public static class Builder{
        /**
         * Writes go straight into the shared IAMConfig. There is no separate build step.
         */
        public static final Builder instance = new Builder();

        public static Builder getInstance() {
            return instance;
        }

        /**
         * Sets whether chrome as custom tab is used
         * @param value chrome as custom tab flag
         * @return Builder instance
         */
        public Builder setChromeAsCustomTab(boolean value){
            IAMConfig.setChromeAsCustomTab(IAMConfig.getInstance(),value);
            return instance;
        }
    }
}
