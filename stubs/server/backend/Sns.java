// SNS mobile push (AWS Query protocol, XML replies) of the backend stand-in: platform endpoints and
// their attributes, and published messages, which are recorded.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

import static backend.BackendServer.xml;

/**
 * Unlike Amazon SNS, which hands a published message to the device's push service, this stub only
 * records it for published() and writes it to the log.
 */
final class Sns {

    private static final String NS = "http://sns.amazonaws.com/doc/2010-03-31/";

    /** Endpoint attributes (Token, Enabled, CustomUserData) by endpoint ARN. */
    private final Map<String, Map<String, String>> mEndpoints = new LinkedHashMap<>();
    private final List<String[]> mPublished = new ArrayList<>();

    synchronized Reply call(Request request) {
        Map<String, String> form = BackendServer.form(request.text());
        String action = form.get("Action");
        switch (String.valueOf(action)) {
            case "CreatePlatformEndpoint": {
                String application = form.get("PlatformApplicationArn");
                String token = form.get("Token");
                if (application == null || !application.contains(":app/") || token == null || token.isEmpty()) {
                    return error(400, "InvalidParameter", "Invalid parameter: PlatformApplicationArn or Token");
                }
                String prefix = application.replace(":app/", ":endpoint/") + "/";
                for (Map.Entry<String, Map<String, String>> endpoint : mEndpoints.entrySet()) {
                    // An endpoint with the same token is returned whatever attributes the request
                    // carries, where Amazon SNS refuses the call if the attributes differ from the
                    // existing endpoint's.
                    if (endpoint.getKey().startsWith(prefix) && token.equals(endpoint.getValue().get("Token"))) {
                        return result("CreatePlatformEndpoint", "<EndpointArn>" + xml(endpoint.getKey()) + "</EndpointArn>");
                    }
                }
                String arn = prefix + UUID.randomUUID();
                Map<String, String> attributes = attributes(form);
                attributes.put("Token", token);
                attributes.putIfAbsent("Enabled", "true");
                if (form.containsKey("CustomUserData")) attributes.put("CustomUserData", form.get("CustomUserData"));
                mEndpoints.put(arn, attributes);
                return result("CreatePlatformEndpoint", "<EndpointArn>" + xml(arn) + "</EndpointArn>");
            }
            case "GetEndpointAttributes": {
                Map<String, String> attributes = mEndpoints.get(form.get("EndpointArn"));
                if (attributes == null) return error(404, "NotFound", "Endpoint does not exist");
                StringBuilder entries = new StringBuilder("<Attributes>");
                for (Map.Entry<String, String> attribute : attributes.entrySet()) {
                    entries.append("<entry><key>").append(xml(attribute.getKey())).append("</key><value>")
                            .append(xml(attribute.getValue())).append("</value></entry>");
                }
                return result("GetEndpointAttributes", entries.append("</Attributes>").toString());
            }
            case "SetEndpointAttributes": {
                Map<String, String> attributes = mEndpoints.get(form.get("EndpointArn"));
                if (attributes == null) return error(404, "NotFound", "Endpoint does not exist");
                attributes.putAll(attributes(form));
                return result("SetEndpointAttributes", null);
            }
            case "Publish": {
                String target = form.containsKey("TargetArn") ? form.get("TargetArn") : form.get("TopicArn");
                // A TopicArn is looked up among endpoints only, so publishing to a topic is
                // refused here, while Amazon SNS accepts topics as targets.
                Map<String, String> attributes = mEndpoints.get(target);
                if (attributes == null) {
                    return error(400, "InvalidParameter", "Invalid parameter: TargetArn Reason: No endpoint found for the target arn specified");
                }
                if (!"true".equalsIgnoreCase(attributes.get("Enabled"))) return error(400, "EndpointDisabled", "Endpoint is disabled");
                mPublished.add(new String[]{target, form.get("Message")});
                BackendServer.log("SNS message to " + target + ": " + form.get("Message"));
                return result("Publish", "<MessageId>" + UUID.randomUUID() + "</MessageId>");
            }
            default:
                return error(400, "InvalidAction", "Unknown action " + action);
        }
    }

    synchronized List<String[]> published() {
        return new ArrayList<>(mPublished);
    }

    /** Attributes.entry.N.key / Attributes.entry.N.value of the form. */
    private static Map<String, String> attributes(Map<String, String> form) {
        Map<String, String> attributes = new LinkedHashMap<>();
        for (int n = 1; form.containsKey("Attributes.entry." + n + ".key"); n++) {
            attributes.put(form.get("Attributes.entry." + n + ".key"), form.get("Attributes.entry." + n + ".value"));
        }
        return attributes;
    }

    private static Reply result(String action, String content) {
        String body = "<" + action + "Response xmlns=\"" + NS + "\">"
                + (content == null ? "" : "<" + action + "Result>" + content + "</" + action + "Result>")
                + "<ResponseMetadata><RequestId>" + UUID.randomUUID() + "</RequestId></ResponseMetadata></" + action + "Response>";
        return Reply.text(200, "text/xml", body);
    }

    private static Reply error(int status, String code, String message) {
        BackendServer.log("SNS refused: " + code + " " + message);
        return Reply.text(status, "text/xml", "<ErrorResponse xmlns=\"" + NS + "\"><Error><Type>Sender</Type><Code>" + code
                + "</Code><Message>" + xml(message) + "</Message></Error><RequestId>" + UUID.randomUUID() + "</RequestId></ErrorResponse>");
    }
}
