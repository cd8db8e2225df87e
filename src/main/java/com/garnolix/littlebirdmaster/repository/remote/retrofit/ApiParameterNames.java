/*
 * Holds the snake_case key strings for values exchanged with the backend as compile-time
 * constants, so they can appear wherever Java requires a constant expression, such as annotation
 * values. Each name is PARAMETER_ plus the key in upper case; for example, PARAMETER_CHILD_ID is
 * child_id.
 */
package com.garnolix.littlebirdmaster.repository.remote.retrofit;

/**
 * Fields declared in an interface are implicitly public, static and final, so classes reach them
 * as ApiParameterNames.PARAMETER_ID or by implementing the interface, and no instance is ever
 * needed.
 */
public interface ApiParameterNames {
    String PARAMETER_ID = "id";
    String PARAMETER_FULL_NAME = "full_name";
    String PARAMETER_PHONE_NUMBER = "phone_number";
    String PARAMETER_PASSWORD = "password";
    String PARAMETER_CHILDREN = "children";
    String PARAMETER_ALERTS = "alerts";
    String PARAMETER_LOCALE = "locale";
    String PARAMETER_CLOUD_MESSAGING_ID = "cloud_messaging_id";
    String PARAMETER_PLATFORM = "platform";
    String PARAMETER_ASSOCIATED_PARENTS = "associated_parents";
    String PARAMETER_LOCATION_TYPE = "location_type";
    /**
     * Several of these values also appear as plain literals in LittleBirdAPI's annotations, for
     * example picture_type, child_id and platform. Changing a value here leaves those literals
     * untouched, so both places must be edited together.
     */
    String PARAMETER_PICTURE_TYPE = "picture_type";
    String PARAMETER_STATE = "state";
    String PARAMETER_SCREEN_TIME = "screen_time";
    String PARAMETER_USAGE_TIME = "usage_time";
    String PARAMETER_DEVICE_ID = "device_id";
    String PARAMETER_APP_EXCHANGE_CLIENT_ID = "app_exchange_client_id";
    /**
     * The singular associated_parent and associated_parent_id keys sit beside the plural
     * associated_parents. They are distinct strings, so picking the wrong constant changes which
     * key is sent or read.
     */
    String PARAMETER_ASSOCIATED_PARENT = "associated_parent";
    String PARAMETER_ASSOCIATED_PARENT_ID = "associated_parent_id";
    String PARAMETER_PROFILE_PICTURE_URL = "profile_picture_url";
    String PARAMETER_DAILY_APP_USAGE = "daily_app_usage";
    String PARAMETER_CREATED_AT = "created_at";
    String PARAMETER_LAST_LOCATION_REPORT_DATE = "last_location_report_date";
    String PARAMETER_LATITUDE = "latitude";
    String PARAMETER_LONGITUDE = "longitude";
    String PARAMETER_ADDRESS = "address";
    String PARAMETER_COUNTRY_CODE = "country_code";
    String PARAMETER_COUNTRY_NAME_CODE = "country_name_code";
    String PARAMETER_LATEST_LOCATION_NAME = "latest_location_name";
    String PARAMETER_CURRENT_LOCATION = "current_location";
    String PARAMETER_PACKAGE_NAME = "package_name";
    String PARAMETER_DESCRIPTION = "description";
    String PARAMETER_PARENT_ID = "parent_id";
    String PARAMETER_REPORTED_DATE = "reported_date";
    String PARAMETER_LOCATION_DATE = "location_date";
    String PARAMETER_LOCATION_ID = "location_id";
    String PARAMETER_PICTURE_URL = "picture_url";
    String PARAMETER_THUMBNAIL_URL = "thumbnail_url";
    String PARAMETER_PLACE_NAME = "place_name";
    String PARAMETER_PLAN = "plan";
    String PARAMETER_LEGAL_DESCRIPTION = "legal_description";
    String PARAMETER_MAXIMUM_PARENTS = "maximum_parents";
    String PARAMETER_MAXIMUM_CHILDREN = "maximum_children";
    String PARAMETER_REPORT_ID = "report_id";
    String PARAMETER_PICTURE_COUNT = "picture_count";
    String PARAMETER_ICON_URL = "icon_url";
    String PARAMETER_NAME = "name";
    String PARAMETER_NEW_PICTURES = "new_pictures";
    String PARAMETER_NEW_PICTURE = "new_picture";
    String PARAMETER_NEW_NUDITY = "new_nudity";
    String PARAMETER_NEW_NUDITY_PICTURES = "new_nudity_pictures";
    String PARAMETER_NEW_FACE_RECOGNITION_PICTURES = "new_face_recognition_pictures";
    String PARAMETER_PICTURE = "picture";
    String PARAMETER_CHILD_ID = "child_id";
    String PARAMETER_DURATION = "duration";
    String PARAMETER_PLAN_ID = "plan_id";
    String PARAMETER_CODE = "code";
    /**
     * The keys from expires_in through token_type carry the field names of an OAuth 2.0 token
     * exchange, so their spelling has to match those names exactly.
     */
    String PARAMETER_EXPIRES_IN = "expires_in";
    String PARAMETER_CLIENT_ID = "client_id";
    String PARAMETER_CLIENT_SECRET = "client_secret";
    String PARAMETER_GRANT_TYPE = "grant_type";
    String PARAMETER_ACCESS_TOKEN = "access_token";
    String PARAMETER_TOKEN_TYPE = "token_type";
    String PARAMETER_SUBSCRIPTION_ID = "subscription_id";
    String PARAMETER_PURCHASE_TOKEN = "purchase_token";
    String PARAMETER_PRODUCT_ID_ANDROID = "product_id_android";
    String PARAMETER_PRODUCT_ID = "product_id";
    String PARAMETER_BUNDLE_ID = "bundle_id";
    /**
     * old_password and new_password are separate keys from password, not variants of it.
     */
    String PARAMETER_OLD_PASSWORD = "old_password";
    String PARAMETER_NEW_PASSWORD = "new_password";
}
