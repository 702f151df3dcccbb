/*
 * Models a user: fromJson parses one from a JSON object, and toJson writes back only the id inside
 * a "users" array. fromJson requires id, full_name and profile. It copies the optional fields only
 * when present and not the string "null", and builds a permissions map from "$permissions". Most
 * string getters replace a null with "" and store it in the field; getLocale uses the device's
 * default language instead. getProfile, getResourceName and getServiceResource return raw values.
 * Parse errors are caught, so a partly filled User can be returned.
 */
package app.notes;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.analytics3.ZennonixTracker;
import applogger.ZennonixLogger;

/**
 * Lightweight domain model class to encapsulated a user object
 *
 */
@SuppressWarnings({"unused"})
public class User {
    public String country;
    public String city;
    public String street;
    public String state;
    public String email;
    public String mobile;
    public String phone;
    public String fullName;
    public long id;
    public NamedRef profile;
    public String timeZone;
    public String locale;
    public String language;
    public String status;
    public String currency;
    public long zuId;
    public String timeFormat;
    public String dateFormat;
    public String serviceResource;
    public String resourceName;
    public HashMap<String,Boolean> permissions ;

    // Fields are filled in order, and the first exception stops the rest. For example, a
    // non-numeric "id" leaves every field at its default, while a missing "profile" keeps the
    // address and name fields but drops time zone, locale and everything after.
    public static User fromJson(JSONObject userObject) {
        User user = new User();

        try {
            // Collects selected fields for the single info log line, which is written only if
            // parsing reaches the end.
            String lgMsg = "";
            user.setId(Long.parseLong(userObject.getString("id")));

            // The "null" check skips keys whose value reads as the string "null", which is how
            // org.json's getString returns a JSON null.
            if(userObject.has("country") && !userObject.getString("country").equalsIgnoreCase("null"))
                user.setCountry(userObject.getString("country"));

            if(userObject.has("city") && !userObject.getString("city").equalsIgnoreCase("null"))
                user.setCity(userObject.getString("city"));

            if(userObject.has("street") && !userObject.getString("street").equalsIgnoreCase("null"))
                user.setStreet(userObject.getString("street"));

            if(userObject.has("state") && !userObject.getString("state").equalsIgnoreCase("null"))
                user.setState(userObject.getString("state"));

            if(userObject.has("email") && !userObject.getString("email").equalsIgnoreCase("null")) {
                user.setEmail(userObject.getString("email"));
                lgMsg = "email: " + userObject.getString("email");
            }

            if(userObject.has("mobile") && !userObject.getString("mobile").equalsIgnoreCase("null"))
                user.setMobile(userObject.getString("mobile"));

            if(userObject.has("phone") && !userObject.getString("phone").equalsIgnoreCase("null"))
                user.setPhone(userObject.getString("phone"));

            // full_name has no presence check, so an absent key throws and parsing ends here.
            user.setFullName(userObject.getString("full_name"));
            lgMsg += " full_name: " + userObject.getString("full_name");

            // The profile object includes the ID and the name
            JSONObject uProfile = userObject.getJSONObject("profile");
            lgMsg += " profile: " + uProfile.toString();

            NamedRef usrProfile = new NamedRef();
            usrProfile.setName(uProfile.getString("name"));
            lgMsg += " name: " + uProfile.getString("name");

            // The id is read as a string and then parsed. A non-numeric id throws after the name
            // is set but before setProfile, leaving profile null.
            usrProfile.setId(Long.parseLong(uProfile.getString("id")));
            user.setProfile(usrProfile);

            if(userObject.has("time_zone") && !userObject.getString("time_zone").equalsIgnoreCase("null")) {
                user.setTimeZone(userObject.getString("time_zone"));
                lgMsg += " time_zone: " + userObject.getString("time_zone");
            }


            if(userObject.has("locale") && !userObject.getString("locale").equalsIgnoreCase("null")) {
                user.setLocale(userObject.getString("locale"));
                lgMsg += " locale: " + userObject.getString("locale");
            }

            if(userObject.has("language") && !userObject.getString("language").equalsIgnoreCase("null"))
                user.setLanguage(userObject.getString("language"));

            if(userObject.has("status") && !userObject.getString("status").equalsIgnoreCase("null"))
                user.setStatus(userObject.getString("status"));

            // This key is matched case-sensitively with a capital C, unlike the other keys.
            if(userObject.has("Currency") && !userObject.getString("Currency").equalsIgnoreCase("null"))
                user.setCurrency(userObject.getString("Currency"));

            // A non-numeric zuid throws and ends parsing; an absent zuid leaves zuId at 0.
            if(userObject.has("zuid") && !userObject.getString("zuid").equalsIgnoreCase("null")) {
                user.setZuid(Long.parseLong(userObject.getString("zuid")));
                lgMsg += " zuid: " + userObject.getString("zuid");
            }

            if(userObject.has("time_format") && !userObject.getString("time_format").equalsIgnoreCase("null")) {
                user.setTimeFormat(userObject.getString("time_format"));
                lgMsg += " time_format: " + userObject.getString("time_format");
            }

            if(userObject.has("date_format") && !userObject.getString("date_format").equalsIgnoreCase("null")) {
                user.setDateFormat(userObject.getString("date_format"));
                lgMsg += " date_format: " + userObject.getString("date_format");
            }

            if(userObject.has("Service_Resources")) {
                JSONObject sResrc = userObject.getJSONObject("Service_Resources");
                // The resource fields are set only when isActive is true. A missing isActive, id
                // or Name throws, and after a missing Name the resource id is already set but the
                // name is not.
                if(sResrc.getBoolean("isActive")) {
                    user.setServiceResource(sResrc.getString("id"));
                    user.setResourceName(sResrc.getString("Name"));
                    lgMsg += " Service_Resources id: " + sResrc.getString("id") + " Name: " + sResrc.getString("Name");
                }
            }
            if(userObject.has("$permissions")) {
                HashMap<String,Boolean> permissions = new HashMap<>();
                JSONObject perObj = userObject.getJSONObject("$permissions");
                Iterator<String> keySet = perObj.keys();
                // getBoolean accepts booleans or the strings "true" and "false"; any other value
                // throws. Because setPermissions runs after the loop, one bad entry leaves
                // permissions unset.
                while (keySet.hasNext()){
                    String key = keySet.next();
                    permissions.put(key,perObj.getBoolean(key));
                }
                user.setPermissions(permissions);
            }
            ZennonixLogger.INSTANCE.info("ZCRMUser", "ZCRMUser ::" + lgMsg);

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return user;
    }

    // Produces {"users":[{"id":<id>}]} and nothing else. A null argument throws inside the try, so
    // an empty JSONObject is returned.
    public static JSONObject toJson(User usrObj) {

        JSONObject moduleDetails = new JSONObject();
        try {
            JSONObject profileObj = new JSONObject();
            profileObj.put("id", usrObj.getId());
            JSONArray usrArray = new JSONArray();
            usrArray.put(profileObj);
            moduleDetails.put("users", usrArray);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return moduleDetails;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFullName(String name) {
        this.fullName = name;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPermissions(HashMap<String,Boolean> permissions) {
        this.permissions = permissions;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProfile(NamedRef profile) {
        this.profile = profile;
    }

    public void setResourceName(String rName) {
        this.resourceName = rName;
    }

    public void setServiceResource(String serviceResource) {
        this.serviceResource = serviceResource;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStreet(String address) {
        this.street = address;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setZuid(long zuid) {
        this.zuId = zuid;
    }

    public String getCity() {
        // Same lazy default as the other string getters: the replacement "" is stored, so the
        // field is never null after the first call.
        if(city == null) {
            city="";
        }
        return city;
    }

    public String getCountry() {
        if(country == null) {
            country="";
        }
        return country;
    }

    public String getCurrency() {
        if(currency == null) {
            currency="";
        }
        return currency;
    }

    public String getDateFormat() {
        if(dateFormat == null) {
            dateFormat="";
        }
        return dateFormat;
    }

    public String getEmail() {
        if(email == null) {
            email="";
        }
        return email;
    }

    public String getFullName() {
        if(fullName == null) {
            fullName="";
        }
        return fullName;
    }

    public long getId() {
        return id;
    }

    public String getLanguage() {
        if(language == null) {
            language="";
        }
        return language;
    }

    public String getLocale() {
        // Takes the device's default language code on the first call and keeps it after that, even
        // if the default changes later.
        if(locale == null) {
            locale = Locale.getDefault().getLanguage();
        }
        return locale;
    }

    public String getMobile() {
        if(mobile == null) {
            mobile="";
        }
        return mobile;
    }

    public HashMap<String,Boolean> getPermissions() {
        // Creates and stores an empty map, so entries a caller adds to the returned map stay on
        // this User.
        if(permissions == null) {
            permissions = new HashMap<>();
        }
        return permissions;
    }

    public String getPhone() {
        if(phone == null) {
            phone="";
        }
        return phone;
    }

    public NamedRef getProfile() {
        // Returns the raw field, which stays null when fromJson failed before setProfile.
        return profile;
    }

    public String getResourceName() {
        // Unlike the string getters this can return null, for example when the service resource
        // was absent or inactive.
        return resourceName;
    }

    public String getServiceResource() {
        return serviceResource;
    }

    public String getState() {
        if(state == null) {
            state="";
        }
        return state;
    }

    public String getStatus() {
        if(status == null) {
            status="";
        }
        return status;
    }

    public String getStreet() {
        if(street == null) {
            street="";
        }
        return street;
    }

    public String getTimeFormat() {
        if(timeFormat == null) {
            timeFormat="";
        }
        return timeFormat;
    }

    public String getTimeZone() {
        if(timeZone == null) {
            timeZone="";
        }
        return timeZone;

    }

    public long getZuid() {
        return zuId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /** getLanguage under the name the profile and sync screens read it by. */
    public String getLanguage2() {
        // Has the same behaviour as getLanguage, including storing "" when the field is null.
        return getLanguage();
    }

    /** getServiceResource under the name the sync reads it by. */
    public String getServiceResourceId() {
        // Can return null, like getServiceResource.
        return getServiceResource();
    }

    /** getResourceName under the name the sync reads it by. */
    public String getServiceResourceName() {
        return getResourceName();
    }
}
