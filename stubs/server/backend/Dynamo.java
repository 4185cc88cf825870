// DynamoDB (JSON 1.0) of the backend stand-in: GetItem and Query on the users table, its indexes,
// and the OAuth settings table, read from the user store (its provider pages at the https port).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer.AwsError;
import backend.Users.User;

import static backend.Users.bool;
import static backend.Users.empty;
import static backend.Users.obj;
import static backend.Users.str;

/**
 * Serves only GetItem and Query, rebuilding every row from the user store on each call, so the
 * tables hold nothing of their own, unlike DynamoDB, which keeps its items and offers writes and
 * scans.
 */
final class Dynamo {

    private static final String USERS = "EprivoUsers";
    private static final String OAUTH_SETTINGS = "OAuthSettings";

    private final BackendServer mServer;

    Dynamo(BackendServer server) {
        mServer = server;
    }

    JsonObject call(String operation, JsonObject in) {
        List<JsonObject> rows = rows(str(in, "TableName"));
        JsonObject out = new JsonObject();
        switch (operation) {
            case "GetItem": {
                JsonObject key = obj(in, "Key");
                if (key == null || key.size() != 1) throw new AwsError("ValidationException", "The provided key element does not match the schema");
                String name = key.keySet().iterator().next();
                String value = str(obj(key, name), "S");
                for (JsonObject row : rows) {
                    // Any single attribute serves as the key and matches case-insensitively,
                    // unlike DynamoDB, which compares exactly and rejects a key outside the
                    // table's schema.
                    if (row.has(name) && value != null && value.equalsIgnoreCase(str(obj(row, name), "S"))) {
                        out.add("Item", project(row, str(in, "ProjectionExpression")));
                        break;
                    }
                }
                return out;
            }
            case "Query": {
                String index = str(in, "IndexName");
                if (index != null && !index.equals("PhoneNumber-index") && !index.equals("CarrierB-index") && !index.equals("EprivoID-index")) {
                    throw new AwsError("ValidationException", "The table does not have the specified index: " + index);
                }
                Map<String, String> conditions = conditions(str(in, "KeyConditionExpression"), obj(in, "ExpressionAttributeValues"));
                JsonArray items = new JsonArray();
                for (JsonObject row : rows) {
                    boolean matches = true;
                    for (Map.Entry<String, String> condition : conditions.entrySet()) {
                        // Each condition is an equality on any attribute, matched
                        // case-insensitively, unlike DynamoDB, which requires the key and compares
                        // exactly.
                        matches &= row.has(condition.getKey()) && condition.getValue().equalsIgnoreCase(str(obj(row, condition.getKey()), "S"));
                    }
                    if (matches) items.add(project(row, str(in, "ProjectionExpression")));
                }
                out.add("Items", items);
                // All matches come back at once with no LastEvaluatedKey, unlike DynamoDB, which
                // pages at 1 MB.
                out.addProperty("Count", items.size());
                out.addProperty("ScannedCount", items.size());
                return out;
            }
            default:
                throw new AwsError("UnknownOperationException", operation + " is not supported here");
        }
    }

    /** "A = :a AND B = :b" with its values: attribute name → value. */
    private static Map<String, String> conditions(String expression, JsonObject values) {
        Map<String, String> conditions = new LinkedHashMap<>();
        if (empty(expression)) throw new AwsError("ValidationException", "KeyConditionExpression is required");
        for (String part : expression.split("(?i)\\s+AND\\s+")) {
            String[] sides = part.split("=");
            if (sides.length != 2) throw new AwsError("ValidationException", "Unsupported key condition: " + part);
            conditions.put(sides[0].trim(), str(obj(values, sides[1].trim()), "S"));
        }
        return conditions;
    }

    private static JsonObject project(JsonObject row, String projection) {
        if (empty(projection)) return row;
        JsonObject projected = new JsonObject();
        for (String name : projection.split(",")) {
            // #name placeholders stay literal here, unlike DynamoDB, which resolves them through
            // ExpressionAttributeNames.
            if (row.has(name.trim())) projected.add(name.trim(), row.get(name.trim()));
        }
        return projected;
    }

    private List<JsonObject> rows(String table) {
        List<JsonObject> rows = new ArrayList<>();
        if (USERS.equals(table)) {
            synchronized (mServer.users) {
                for (User user : mServer.users.all()) {
                    JsonObject row = new JsonObject();
                    putS(row, "EprivoID", user.eprivoID);
                    putBool(row, "Active", user.active && !user.disabled);
                    putS(row, "Signature", "-");
                    putS(row, "CarrierA", user.carrierA);
                    putS(row, "CarrierB", user.carrierB);
                    putS(row, "PhoneNumber", user.phoneNumber);
                    putS(row, "FullName", user.fullName);
                    putBool(row, "UsePhysicalSeparation", user.usePhysicalSeparation);
                    putBool(row, "IsLimitedUser", false);
                    putBool(row, "IsAlias", false);
                    rows.add(row);
                    // Each linked account is a row of its own that names the main account.
                    for (JsonObject linked : user.linkedUserSettings) {
                        JsonObject alias = new JsonObject();
                        putS(alias, "EprivoID", str(linked, "eprivoID"));
                        putBool(alias, "Active", !linked.has("active") || bool(linked, "active"));
                        putS(alias, "Signature", "-");
                        putS(alias, "CarrierA", str(linked, "carrierA"));
                        putS(alias, "CarrierB", str(linked, "carrierB"));
                        putS(alias, "FullName", str(linked, "fullName"));
                        putBool(alias, "UsePhysicalSeparation", bool(linked, "usePhysicalSeparation"));
                        putBool(alias, "IsLimitedUser", false);
                        putBool(alias, "IsAlias", true);
                        putS(alias, "LinkedEprivoID", user.eprivoID);
                        rows.add(alias);
                    }
                }
            }
        } else if (OAUTH_SETTINGS.equals(table)) {
            for (JsonObject settings : mServer.users.oauthSettings) {
                JsonObject row = new JsonObject();
                for (String name : settings.keySet()) putS(row, name, str(settings, name).replace("{backend}", mServer.httpsUrl()));
                rows.add(row);
            }
        } else {
            throw new AwsError("ResourceNotFoundException", "Requested resource not found: Table: " + table + " not found");
        }
        return rows;
    }

    private static void putS(JsonObject row, String name, String value) {
        if (!empty(value)) {
            JsonObject attribute = new JsonObject();
            attribute.addProperty("S", value);
            row.add(name, attribute);
        }
    }

    private static void putBool(JsonObject row, String name, boolean value) {
        JsonObject attribute = new JsonObject();
        attribute.addProperty("BOOL", value);
        row.add(name, attribute);
    }
}
