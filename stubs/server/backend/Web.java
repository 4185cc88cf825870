// The web side of the backend stand-in: a plain sign-in stand-in for the mail providers' OAuth pages
// (authorize, token, userinfo, tokeninfo) and the web pages the app opens (registration, password
// reset, FAQ and rewards, the shared-files wrapper, the connectivity probe).
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

import static backend.BackendServer.xml;
import static backend.Users.empty;

/**
 * Unlike Google's OAuth server, which this stub imitates for mail sign-in, nothing is
 * authenticated: any address typed on the sign-in form gets a code, and the client id and
 * redirect_uri are taken as given, never checked against a registered client.
 */
final class Web {

    private static final long TOKEN_SECONDS = 3600;

    private final BackendServer mServer;
    private final SecureRandom mRandom = new SecureRandom();
    /** Authorization codes: e-mail address, client id, nonce. */
    private final Map<String, String[]> mCodes = new ConcurrentHashMap<>();
    /** Access tokens: e-mail address, client id, expiry (ms). */
    private final Map<String, String[]> mAccessTokens = new ConcurrentHashMap<>();
    /** Refresh tokens: e-mail address, client id. */
    private final Map<String, String[]> mRefreshTokens = new ConcurrentHashMap<>();

    Web(BackendServer server) {
        mServer = server;
    }

    Reply oauth(Request request) {
        switch (request.path) {
            case "/oauth/authorize": {
                Map<String, String> query = request.query;
                String redirect = query.get("redirect_uri");
                if (empty(redirect)) return Reply.text(400, "text/plain", "redirect_uri is required");
                String email = query.get("login_hint");
                if (empty(email)) {
                    // The account to sign in with: asked for, then back here with login_hint.
                    StringBuilder form = new StringBuilder("<form method='get' action='/oauth/authorize'>");
                    for (Map.Entry<String, String> parameter : query.entrySet()) {
                        form.append("<input type='hidden' name='").append(xml(parameter.getKey())).append("' value='")
                                .append(xml(parameter.getValue())).append("'>");
                    }
                    form.append("<label>E-mail <input id='login_hint' name='login_hint' type='email'></label>")
                            .append("<button id='sign_in' type='submit'>Sign in</button></form>");
                    return page("Sign in", form.toString());
                }
                String code = token();
                mCodes.put(code, new String[]{email.toLowerCase(), query.get("client_id"), query.get("nonce")});
                BackendServer.log("OAuth sign-in of " + email + " for client " + query.get("client_id"));
                String state = query.get("state");
                return Reply.redirect(redirect + (redirect.contains("?") ? "&" : "?") + "code=" + encode(code)
                        + (state == null ? "" : "&state=" + encode(state)));
            }
            case "/oauth/token": {
                Map<String, String> form = BackendServer.form(request.text());
                String[] grant;
                if ("authorization_code".equals(form.get("grant_type"))) {
                    // The code grant ignores client_secret, redirect_uri and any PKCE
                    // code_verifier, all of which Google checks before it issues tokens.
                    grant = mCodes.remove(String.valueOf(form.get("code")));
                } else if ("refresh_token".equals(form.get("grant_type"))) {
                    grant = mRefreshTokens.get(String.valueOf(form.get("refresh_token")));
                } else {
                    return oauthError("unsupported_grant_type");
                }
                if (grant == null) return oauthError("invalid_grant");
                long now = System.currentTimeMillis() / 1000;
                String access = token();
                mAccessTokens.put(access, new String[]{grant[0], grant[1], String.valueOf((now + TOKEN_SECONDS) * 1000)});
                JsonObject response = new JsonObject();
                response.addProperty("access_token", access);
                response.addProperty("token_type", "Bearer");
                response.addProperty("expires_in", TOKEN_SECONDS);
                String refresh = form.containsKey("refresh_token") ? form.get("refresh_token") : token();
                mRefreshTokens.put(refresh, new String[]{grant[0], grant[1]});
                response.addProperty("refresh_token", refresh);
                JsonObject claims = new JsonObject();
                // The ID token comes from mServer.cognito.jwt with this server as issuer, so its
                // issuer is not Google's.
                claims.addProperty("iss", mServer.httpsUrl());
                // Google's sub is the account's numeric ID; here it is a UUID derived from the
                // e-mail address, so the same address always gets the same sub.
                claims.addProperty("sub", UUID.nameUUIDFromBytes(grant[0].getBytes(StandardCharsets.UTF_8)).toString());
                claims.addProperty("aud", grant[1]);
                claims.addProperty("exp", now + TOKEN_SECONDS);
                claims.addProperty("iat", now);
                claims.addProperty("email", grant[0]);
                // email_verified is always true here, whatever the account, where Google reports
                // the address's real state.
                claims.addProperty("email_verified", true);
                if (grant.length > 2 && grant[2] != null) claims.addProperty("nonce", grant[2]);
                response.addProperty("id_token", mServer.cognito.jwt(claims));
                return Reply.text(200, "application/json", response.toString());
            }
            case "/userinfo": {
                String authorization = String.valueOf(request.header("Authorization"));
                String[] token = current(authorization.startsWith("Bearer ") ? authorization.substring(7) : null);
                if (token == null) return Reply.text(401, "application/json", "{\"error\":\"invalid_token\"}");
                JsonObject profile = new JsonObject();
                profile.addProperty("sub", UUID.nameUUIDFromBytes(token[0].getBytes(StandardCharsets.UTF_8)).toString());
                profile.addProperty("email", token[0]);
                // Google's userinfo returns the profile's name; here name is just the part of the
                // address before the @.
                profile.addProperty("name", token[0].split("@")[0]);
                return Reply.text(200, "application/json", profile.toString());
            }
            default: {
                // /tokeninfo?access_token=…
                String[] token = current(request.query.get("access_token"));
                if (token == null) return Reply.text(400, "application/json", "{\"error_description\":\"Invalid Value\"}");
                long expiry = Long.parseLong(token[2]);
                JsonObject info = new JsonObject();
                info.addProperty("aud", token[1]);
                info.addProperty("email", token[0]);
                // The scope is fixed to full Gmail access whatever scope was asked for, where
                // Google reports the scopes actually granted.
                info.addProperty("scope", "https://mail.google.com/");
                info.addProperty("exp", expiry / 1000);
                info.addProperty("expires_in", (expiry - System.currentTimeMillis()) / 1000);
                info.addProperty("access_type", "offline");
                return Reply.text(200, "application/json", info.toString());
            }
        }
    }

    boolean acceptsAccessToken(String address, String accessToken) {
        String[] token = current(accessToken);
        return token != null && token[0].equalsIgnoreCase(address);
    }

    private String[] current(String accessToken) {
        String[] token = accessToken == null ? null : mAccessTokens.get(accessToken);
        return token != null && Long.parseLong(token[2]) > System.currentTimeMillis() ? token : null;
    }

    Reply page(Request request) {
        String path = request.path;
        if (path.equals("/ping")) return Reply.text(200, "text/plain", "pong");
        String page = path.substring("/web".length());
        if (page.startsWith("/collaboration-shared-files")) {
            // The shared-files wrapper: the Base64 of the download link follows the prefix.
            String encoded = page.substring("/collaboration-shared-files".length());
            if (encoded.startsWith("/")) encoded = encoded.substring(1);
            if (request.query.containsKey("l")) encoded = request.query.get("l");
            try {
                return Reply.redirect(new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                return page("Shared files", "<p id='error'>This link is not valid.</p>");
            }
        }
        if (page.startsWith("/registration") || page.startsWith("/privateemailregistration2")) return registration(request);
        if (page.startsWith("/reset-password")) {
            if (request.method.equals("POST")) {
                String email = BackendServer.form(request.text()).get("email");
                BackendServer.log("password reset asked for " + email);
                return page("Reset password", "<p id='message'>If " + xml(email) + " has an account, a reset link was sent to its contact address.</p>");
            }
            return page("Reset password", "<form method='post'><label>E-mail <input id='email' name='email' type='email'></label>"
                    + "<button id='reset' type='submit'>Send reset link</button></form>");
        }
        if (page.startsWith("/faq/extend-for-free")) {
            return page("Extend for free", "<p id='referrals'>Referrals so far: " + xml(request.query.getOrDefault("refcount", "0"))
                    + "</p><p id='refcode'>Your referral code: " + xml(request.query.getOrDefault("refcode", "")) + "</p>"
                    + "<button id='share_referral' type='button'>Share</button>");
        }
        return page(page, "<p id='content'>" + xml(page) + "</p>");
    }

    /**
     * The sign-up page: a new account, then back to the app's sign-up callback with the extras
     * the app reads (eprivoid, password, verification "0": verified).
     */
    private Reply registration(Request request) {
        if (request.method.equals("POST")) {
            Map<String, String> form = BackendServer.form(request.text());
            String email = form.getOrDefault("email", "").trim().toLowerCase();
            String password = form.getOrDefault("password", "");
            if (!email.contains("@") || password.length() < 8) {
                return registrationForm("An e-mail address and a password of 8 or more characters are needed.");
            }
            if (!mServer.users.register(email, password, form.getOrDefault("name", ""))) {
                return registrationForm("This e-mail address already has an account.");
            }
            BackendServer.log("registered " + email);
            return Reply.redirect("com.ixdavan.eprivo.app://signup/?eprivoid=" + encode(email) + "&password=" + encode(password) + "&verification=0");
        }
        return registrationForm(null);
    }

    private Reply registrationForm(String error) {
        return page("Create your account", (error == null ? "" : "<p id='error'>" + xml(error) + "</p>")
                + "<form method='post'><label>Name <input id='name' name='name'></label>"
                + "<label>E-mail <input id='email' name='email' type='email'></label>"
                + "<label>Password <input id='password' name='password' type='password'></label>"
                + "<button id='register' type='submit'>Create account</button></form>");
    }

    private static Reply page(String title, String body) {
        return Reply.text(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + xml(title)
                + "</title></head><body><h1>" + xml(title) + "</h1>" + body + "</body></html>");
    }

    private static Reply oauthError(String error) {
        return Reply.text(400, "application/json", "{\"error\":\"" + error + "\"}");
    }

    private String token() {
        byte[] bytes = new byte[32];
        mRandom.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static String encode(String text) {
        return java.net.URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
