/*
 * Holds the settings for calling one remote API: a key and the name of the field it is sent in, an
 * optional user value with its own field name, a base URL and a request URL. The fields are
 * protected, so subclasses and classes in this package can read them directly as well as through
 * the getters. The two constructors differ only in whether the user pair is filled in, and every
 * value can be replaced later through its setter.
 */
package com.belrinia.cricketlok.model;

public class APIKey {
    protected String APIUser;
    protected String APIUserField;
    /**
     * APIKey is both the class name and a field name; inside this class the bare name in an
     * expression refers to the field.
     */
    protected String APIKey,APIKeyField;
    protected String baseUrl;
    protected String requestUrl;

    /**
     * This constructor leaves APIUser and APIUserField null, so their getters return null until
     * the setters are called.
     */
    public APIKey(String APIKey, String APIKeyField, String baseUrl, String requestUrl) {
        this.APIKey = APIKey;
        this.APIKeyField = APIKeyField;
        this.baseUrl = baseUrl;
        this.requestUrl = requestUrl;
    }

    public APIKey(String APIUser, String APIUserField, String APIKey, String APIKeyField, String baseUrl, String requestUrl) {
        this.APIUser = APIUser;
        this.APIUserField = APIUserField;
        this.APIKey = APIKey;
        this.APIKeyField = APIKeyField;
        this.baseUrl = baseUrl;
        this.requestUrl = requestUrl;
    }

    public String getAPIUser() {

        return APIUser;
    }

    public void setAPIUser(String APIUser) {
        this.APIUser = APIUser;
    }

    public String getAPIUserField() {
        return APIUserField;
    }

    public void setAPIUserField(String APIUserField) {
        this.APIUserField = APIUserField;
    }

    public String getAPIKey() {
        return APIKey;
    }

    public void setAPIKey(String APIKey) {
        this.APIKey = APIKey;
    }

    public String getAPIKeyField() {

        return APIKeyField;
    }

    public void setAPIKeyField(String APIKeyField) {
        this.APIKeyField = APIKeyField;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }
}
