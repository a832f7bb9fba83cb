/*
 * Keys are the Preferences names: DELIVERY holds a boolean, and the other three hold ints.
 */
package settings

/** The settings rows, each stored in Preferences under its [key]. */
enum class SettingType(val key: String) {
    RECEIVE_SMS_DELAY("receive_sms_delay"),
    SEND_SMS_DELAY("send_sms_delay"),
    RECEIVE_SMS_COUNT("receive_sms_count"),
    DELIVERY("delivery")
}
