/*
 * Turns mail data into readable text for debugging: raw bytes become UTF-8 text, objects and JSON
 * strings become indented JSON, header extras and Bundle entries become labelled lists, and a
 * whole header becomes its serialized form, with some results sent to Timber's debug log. Header
 * extras and Bundle strings that pass StringUtils.isBase64 are shown decoded. Header values that
 * decode to text starting with a brace are re-indented through toPrettyFormat. The methods keep no
 * state, and extrasToString and bundleToString catch any exception and return the text built up to
 * that point.
 */
package com.ixdavan.eprivo.business.network.mail.utils;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.device.DeviceSecurity;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.libmailcore.MessageBuilder;
import com.libmailcore.MessageHeader;

import java.lang.reflect.Modifier;

import timber.log.Timber;

public class DebugUtils {


    /**
     * Reads the whole file through FileUtils and decodes its bytes as UTF-8 text.
     */
    public static String peekContent(String filePath) {
        return StringUtils.decodeUTF8(FileUtils.getRawFileData(filePath));
    }

    public static String peekContent(byte []rawData) {
        return StringUtils.decodeUTF8(rawData);
    }

    /**
     * Static, transient and volatile fields are left out, and every other field Gson reaches is
     * written with line breaks and indentation.
     */
    public static String toPrettyJson(Object object) {
        return new GsonBuilder()
                .excludeFieldsWithModifiers(
                        Modifier.STATIC,
                        Modifier.TRANSIENT,
                        Modifier.VOLATILE)
                .setPrettyPrinting()
                .create()
                .toJson(object);
    }

    /**
     * The output is HTML-flavoured: each header starts with two br tags and its name in bold, and
     * names containing X-Eprivo are also underlined.
     */
    public static String extrasToString(MessageHeader mailParams) {

        String result = "Extras: ";
        try {
            for (String s : mailParams.allExtraHeadersNames()) {
                String val = mailParams.extraHeaderValueForName(s);
                // Values of 1000 characters or more are neither decoded nor shown, and only a
                // placeholder follows the name.
                if (val.length() < 1000) {
                    if (StringUtils.isBase64(val)) {
                        val = StringUtils.fromBase64(val);
                        // Only decoded text that begins with a brace is treated as JSON.
                        // toPrettyFormat then needs it to parse as an object, or the exception
                        // ends the loop and the text built so far is returned.
                        if (val.startsWith("{")) {
                            val = "(B64 Json) <br>" + DebugUtils.toPrettyFormat(val, true) + "\n\n";
                        } else {
                            val = "(B64) " + val + "\n\n";
                        }
                    }

                    if (s.contains("X-Eprivo")) {
                        result += "<br><br><b><u>" + s + "</b></u> : " + val;
                    } else {
                        result += "<br><br><b>" + s + "</b> : " + val;
                    }


                } else {

                    result += "<br><br><b>" + s + "</b> : (to long to display)";

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Parses the string as one JSON object and prints it again with indentation, so a JSON array
     * or invalid text makes the parse or getAsJsonObject throw. With html true, newlines become br
     * and every space becomes &nbsp; so the indentation survives in HTML, e.g. a two-space indent
     * turns into two &nbsp; entities.
     */
    public static String toPrettyFormat(String jsonString, boolean html) {
        JsonObject json = new JsonParser().parse(jsonString).getAsJsonObject();

        String result = new GsonBuilder().setPrettyPrinting().create().toJson(json);

        return html ? result.replaceAll("\n", "<br>")
                .replaceAll(" ", "&nbsp;") : result;
    }

    public static String bundleToString(Bundle extras) {

        String result = "Bundle: ";
        try {
            for (String s : extras.keySet()) {


                // Bundle.get returns the value as an Object. Only String values are checked for
                // base64, and every other value is appended through its toString.
                Object obj = extras.get(s);

                if (obj instanceof String) {
                    String test = ((String) obj);

                    if (StringUtils.isBase64(test)) {
                        test = "(Decoded B64) " + StringUtils.fromBase64(test) + "\n\n";
                    }

                    obj = test;

                }


                result += "\n" + "   " + s + " : " + obj;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return result;
    }

    /**
     * Serializes the header on its own by putting it into an empty MessageBuilder and decoding the
     * builder's bytes as UTF-8, and any failure yields the fixed fallback text instead.
     */
    public static String headerToString(MessageHeader header) {

        try {
            MessageBuilder builder = new MessageBuilder();
            builder.setHeader(header);
            return StringUtils.decodeUTF8(builder.data());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "Unable to parse header";

    }

    public static void logHeader(MessageHeader header) {
        Timber.d(extrasToString(header));
    }


    /**
     * Writes a framed block to the debug log: first the device identifier, device info and API
     * level read from the running device, then fixed build values written in as literals.
     */
    public static void logSystemInfo(Context context, String infoTag) {
        Timber.d("#########################################################################");
        Timber.d("#         " + infoTag);
        Timber.d("#  INSTALLATION_ID: %s", DeviceSecurity.generateDeviceIdentifier(context));
        Timber.d("#  DEVICE_INFO: %s", EprivoUtils.getDeviceInfo(context));
        Timber.d("#  ANDROID VERSION: %s", Build.VERSION.SDK_INT);

        Timber.d("#  DEBUG: %s", false);
        Timber.d("#  PRODUCTION: %s", false);
        Timber.d("#  BUILD_TYPE: %s", "release");
        Timber.d("#  FLAVOR: %s", "collaborationProduction");
        Timber.d("#  DEBUGGABLE: %s", true);
        Timber.d("#  OBFUSCATED: %s", false);
        Timber.d("#  VERSION_CODE: %s", 1010037);
        Timber.d("#  VERSION_NAME: %s", "1.1.37");
        Timber.d("#  BUILD_NUMBER: %s", -1);
        Timber.d("#  BUILD_TIME :%s", "2025.01.20 04:56:01");
        Timber.d("#  COMPUTERNAME :%s", "BUILD-HOST");
        Timber.d("#  USERNAME: %s", "builder");
        Timber.d("#  HAS_BUILD_NUMBER: %s", false);
        Timber.d("#  REALM VERSION: %s", "10.9.0");

        Timber.d("#########################################################################");
    }

}
