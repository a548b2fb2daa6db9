/*
 * Normalizes a phone number string. Whitespace and hyphens are stripped first. A number starting
 * with '+' and a digit is split into a country code, found with libphonenumber's country-code map,
 * and a local part. Any other number is treated as a Korean local number. formatLocal picks a
 * group pattern by prefix and length, and formatLocalPhoneNumberWithSeperator joins the matched
 * groups with nothing between them, so the digits come back in their original order. The practical
 * effect is that "+82" numbers become "0…" numbers and other international numbers keep their
 * "+code" prefix.
 */
package com.nhn.android.contacts.smsComposer.util;

import com.google.i18n.phonenumbers.CountryCodeToRegionCodeMap;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class SmsNumberFormatUtils {
    private SmsNumberFormatUtils(){}

    /**
     * Matches 010, 011, 016, 017, 018 or 019 followed by 7 or 8 digits, or the same without the
     * leading 0 after "+82". For example, "01012345678" and "+821012345678" both match.
     */
    static Pattern mobileNoPattern = Pattern.compile("^01[016789]\\d{7,8}$|^\\+821[016789]\\d{7,8}$");

    private static final String KOREA_COUNTRY_CODE = "82";

    public static String format (String phoneNumber) {
        if (!StringUtils.isBlank(phoneNumber)) {
            // Parentheses are not removed here, so a number such as "(02)1234" later fails the
            // special-character check and is returned as it is.
            phoneNumber = removeUnnecessaryCharacter(phoneNumber);

            if (isInternational(phoneNumber)) {
                phoneNumber = formatInternational(phoneNumber);
            } else {
                phoneNumber = formatLocal(phoneNumber);
            }
        }

        return phoneNumber;
    }
    private static String removeUnnecessaryCharacter(String phoneNumber) {
        if (!StringUtils.isBlank(phoneNumber)) {
            phoneNumber = StringUtils.deleteWhitespace(phoneNumber);
            phoneNumber = phoneNumber.replaceAll("[ -]", "");
        }
        return phoneNumber;
    }

    public static boolean isMobile(String number) {
        boolean result = false;

        if (StringUtils.isBlank(number))
            return result;

        number = StringUtils.deleteWhitespace(number);
        // Unlike format, this also strips parentheses, so "010-(1234)-5678" is tested as
        // "01012345678".
        number = number.replaceAll("[()-]", "");

        Matcher matcher = mobileNoPattern.matcher(number);
        return matcher.find();
    }

    private static boolean isInternational(String phoneNumber) {
        if (StringUtils.isBlank(phoneNumber)) {
            return false;
        } else {
            // Only a leading '+' followed by a digit is needed; the code length is not validated
            // here.
            Pattern regexFormatInterPhone = Pattern.compile("^\\+\\d{1,3}");
            Matcher matcher = regexFormatInterPhone.matcher(phoneNumber);
            return matcher.find();
        }
    }

    private static String formatInternational(String phoneNumber){
        String countryCode = extractCountryCode(phoneNumber);
        final String localPhoneNumber = extractLocalPhoneNumber(phoneNumber, countryCode);

        final String LOCAL_AREA_CODE = "0";
        // The local part is prefixed with "0" so that it goes through the same Korean prefix
        // rules. For "+821012345678" the country code is "82" and the local part is "1012345678",
        // which gives "01012345678", returned as a domestic number.
        String formattedLocalPhoneNumber = formatLocal(LOCAL_AREA_CODE + localPhoneNumber);

        //국내 번호는 0으로 시작하는 국내 형식으로 반환한다.
        if (!SmsNumberFormatUtils.KOREA_COUNTRY_CODE.equals(countryCode)) {
            // replaceFirst takes the first '0', which is the one added above, so "+14155551234"
            // goes through "04155551234" and comes back as "+14155551234".
            formattedLocalPhoneNumber = "+" + countryCode + formattedLocalPhoneNumber.replaceFirst(LOCAL_AREA_CODE, "");
        }

        return formattedLocalPhoneNumber;
    }

    private static String extractCountryCode(String phoneNumber) {
        Pattern patternForOneDigitCountryCode = Pattern.compile("^\\+(\\d{1})");
        // One, two and then three leading digits are tried, and the first that is a known calling
        // code wins. For "+82…", "8" is not in the map but "82" is.
        String countryCode = extractCountryCode(phoneNumber, patternForOneDigitCountryCode);

        if (!isValidCountryCode(countryCode)) {
            Pattern patternForTwoDigitCountryCode = Pattern.compile("^\\+(\\d{2})");
            countryCode = extractCountryCode(phoneNumber, patternForTwoDigitCountryCode);

            if (!isValidCountryCode(countryCode)) {
                Pattern patternForThreeDigitCourtryCode = Pattern.compile("^\\+(\\d{3})");
                countryCode = extractCountryCode(phoneNumber, patternForThreeDigitCourtryCode);

                if (isValidCountryCode(countryCode)) {
                }
            }
        }

        // If no length gives a known code, the three-digit attempt is returned anyway. When fewer
        // digits follow the '+', the whole number without '+' is returned instead.
        return countryCode;
    }

    private static boolean isValidCountryCode(String countryCode) {
        boolean isValidCountryCode;
        try {
            // A fallback value that is too long or not numeric fails Integer.valueOf and counts as
            // invalid instead of throwing.
            int country = Integer.valueOf(countryCode);
            isValidCountryCode = (CountryCodeToRegionCodeMap.getCountryCodeToRegionCodeMap().containsKey(country));
        } catch (NumberFormatException exception) {
            isValidCountryCode = false;
        }

        return isValidCountryCode;
    }

    private static String extractCountryCode(String phoneNumber, Pattern pattern) {
        Matcher matcher = pattern.matcher(phoneNumber);
        return matcher.find() ? matcher.group(1) : phoneNumber.replace("+", "");
    }

    private static String extractLocalPhoneNumber(String phoneNumber, String countryCode) {
        String countryCodeFormat = "+" + countryCode;
        // StringUtils.substringAfter returns an empty string when "+code" is not found, and
        // everything after its first occurrence otherwise.
        return StringUtils.substringAfter(phoneNumber, countryCodeFormat);
    }

    private static String formatLocal(String phoneNumber) {
        final Integer MAX_LENGTH = 11;

        //번호에 특수 문자가 있거나 11자리를 넘으면 바로 리턴
        if (phoneNumber != null) {
            int length = phoneNumber.length();
            // Any character other than '+', space or a digit, or a length over 11, leaves the
            // number untouched.
            if (isHaveSpecialCharacter(phoneNumber) || length > MAX_LENGTH) {
                return phoneNumber;
            }

            Pattern p = null;
            if (phoneNumber.startsWith("02")) {
                // The Seoul prefix "02" gets a 3-digit middle group when the number has 9
                // characters and a 3-to-4-digit middle group for longer numbers. A number shorter
                // than 7 characters is split only after "02".
                if (length < 7) {
                    p = Pattern.compile("(02)(\\d+)");
                } else if (length == 9) {
                    p = Pattern.compile("(02)(\\d{3})(\\d+)");
                } else {
                    p = Pattern.compile("(02)(\\d{3,4})(\\d+)");
                }
            }
            else if (phoneNumber.startsWith("010")) {
                if (length <= 7)
                    p = Pattern.compile("(01\\d{1})(\\d+)");
                else
                    p = Pattern.compile("(01\\d{1})(\\d{4})(\\d+)");
            }
            else if (phoneNumber.startsWith("01")) {
                // Other 01x prefixes use a 3-digit middle group at 10 characters, for example
                // "0111234567" becomes 011/123/4567, and a 4-digit middle group otherwise.
                if (length <= 7)
                    p = Pattern.compile("(01\\d{1})(\\d+)");
                else if (length == 10) {
                    p = Pattern.compile("(01\\d{1})(\\d{3})(\\d+)");
                } else {
                    p = Pattern.compile("(01\\d{1})(\\d{4})(\\d+)");
                }
            }
            else if (phoneNumber.startsWith("11")) {
                p = Pattern.compile("(11\\d{1})(\\d+)");
            }
            else if (phoneNumber.startsWith("1")) {
                p = Pattern.compile("(1\\d{3})(\\d+)");
            }
            else if (length == 10) {
                // Remaining numbers are read as a 3-character area code followed by a 3-digit
                // middle group at length 10 or a 4-digit middle group otherwise.
                p = Pattern.compile("(0\\d{2})(\\d{3})(\\d+)");
            } else {
                p = Pattern.compile("(0\\d{2})(\\d{4})(\\d+)");
            }
            phoneNumber = formatLocalPhoneNumberWithSeperator(phoneNumber, p);
        }
        return phoneNumber;
    }

    private static String formatLocalPhoneNumberWithSeperator(String phoneNumber, Pattern pattern) {
        Matcher m = pattern.matcher(phoneNumber);

        // If the pattern does not match, for example "02" with no digits after it, the number is
        // returned unchanged.
        if (m.find()) {
            StringBuilder formattedNumber = new StringBuilder();
            int groupCount = m.groupCount();
            for (int i = 0; i < groupCount; i++) {
                formattedNumber.append(m.group(i + 1));
            }
            phoneNumber = formattedNumber.toString();
        }

        return phoneNumber;
    }

    public static boolean isHaveSpecialCharacter(String phoneNumber) {
        // A null argument is not handled; Pattern.matcher throws NullPointerException.
        Pattern pattern = Pattern.compile("[^+ 0-9]+");
        Matcher matcher = pattern.matcher(phoneNumber);
        return matcher.find();
    }
}
