/*
 * Describes one server location parsed from a JSON object: base domain, server URL, location name,
 * prefix flag, optional description and custom domains. It also builds a regex and a looser
 * pattern from any comma-separated equivalent base domains. findByLocation parses each element of
 * a JSON array in turn and returns the first one whose location equals the requested one.
 */
package app.model;

import com.zoho.accounts.zohoaccounts.m_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DomainLocation
{
    public String baseDomain = null;
    public String domainRegex = "$d";
    public String domainPattern = "$d";
    public String serverUrl = null;
    public String location =  null;
    public String description= null;
    public boolean isPrefixed = false;
    public JSONArray customDomains = null;

    public DomainLocation(JSONObject jsonObj) throws JSONException
    {
        // basedomain, server_url, is_prefixed and location are required; getString and getBoolean
        // throw JSONException when any of them is missing, so no object is built half-filled.
        baseDomain = jsonObj.getString("basedomain");
        serverUrl = jsonObj.getString("server_url");
        isPrefixed = jsonObj.getBoolean("is_prefixed");
        location = jsonObj.getString("location");
        description = jsonObj.optString("description");
        // optString gives an empty string when the field is absent, so the default "$d" stays.
        String equivalentDomains = jsonObj.optString("equivalent_basedomains");
        if(equivalentDomains != null && !equivalentDomains.isEmpty()) {
            // Example: "example.com,example.org" gives domainRegex
            // "([^.]*example\.com$)|([^.]*example\.org$)" once the trailing "|" is cut, and
            // domainPattern "(.*example\.com$)|(.*example\.org$)". Parts are not trimmed, so a
            // space after a comma stays in the regex.
            String arr[] = equivalentDomains.split(",");
            String regex = "";
            for (String domain : arr) {
                regex += "([^.]*" + domain.replace(".", "\\.") + "$)|";
            }
            regex = regex.substring(0, regex.length() - 1);
            domainRegex = regex;
            domainPattern = domainRegex.replace("[^.]", ".");
        }
        // Null when dCCustomDomains is absent or is not an array.
        customDomains = jsonObj.optJSONArray("dCCustomDomains");
    }

    public static DomainLocation findByLocation(JSONArray arr , String locationParam){

        if(arr != null) {
            for(int i=0; i< arr.length(); i++){
                try {
                    DomainLocation domainLocation = new DomainLocation(arr.getJSONObject(i));
                    // Elements that fail to parse are skipped. A null array or no match gives
                    // null. locationParam must be non-null once any element parses.
                    if(locationParam.equals(domainLocation.getLocation())){
                        return domainLocation;
                    }
                }catch (JSONException jsonException){
                    m_2.c(jsonException);
                }
            }
        }
        return null;
    }

    public String getServerUrl()
    {
        return serverUrl;
    }

    public String getBaseDomain()
    {
        return  baseDomain;
    }

    public JSONArray getCustomDomains() {
        return customDomains;
    }
    public String getDomainPattern() {
        return domainPattern;
    }

    public String getDomainRegex() {
        return domainRegex;
    }

    public String getLocation()
    {
        return  location;
    }
    public String getDescription()
    {
        return description;
    }

    public boolean isPrefixed()
    {
        return isPrefixed;
    }

}
