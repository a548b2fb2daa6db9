// A stand-in for the two sign-in servers (the portal ID login used by NLoginManager and the Works
// login used by WELogin), written for this project to run and test the login code on this machine.
// It listens on 127.0.0.1 only and writes header names in lower case, as HTTP allows. Point the code at it with the system properties
// nlogin.server (BackgroundTask) and welogin.server (WELoginConstant); without them the real hosts stay.
// It also answers a third-party app's OAuth 1.0a sign-in (req_x3rd) and OAuth 2.0 sign-in (a code for the
// app's callback URL) for the apps registered with addConsumer, and the sign-in through an outside
// account (req_sns_xauth) for the outside identities linked to an account with linkSnsAccount.
// It keeps each account's agreement to the location terms: the agreement query (getCPAgree), the session
// key for the terms page (mobile_session) and the terms page itself (m_pop), whose agree link records it.
// It issues the signed-in account's (NID_SES) one-time sign-in number (req_signed_token), a fresh one each time.
package signin.standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignInServer {
    public static final String NID_DOMAIN = ".portal.example";
    private static final String OAUTH_BASE_URL = "https://nid.naver.com/naver.oauth";

    private final ServerSocket serverSocket;
    private final Map<String, Handler> handlers = new HashMap<>();
    private Thread acceptThread;
    private final KeyPair keyPair;
    private final String keyName = "standin1";
    private final String consumerSecret;
    private final String worksDomain;
    private final SecureRandom random = new SecureRandom();

    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, Long> userIdNos = new ConcurrentHashMap<>();
    /** token -> {id, tokenSecret} */
    private final Map<String, String[]> tokens = new ConcurrentHashMap<>();
    /** session cookie value (NID_SES or NEO_SES) -> id */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** consumer keys of the third-party apps that may ask for a sign-in */
    private final java.util.Set<String> consumers = ConcurrentHashMap.newKeySet();
    /** one-time ticket of a third-party sign-in -> {id, consumer key} */
    private final Map<String, String[]> tickets = new ConcurrentHashMap<>();
    /** token issued to a third-party app -> {id, consumer key} */
    private final Map<String, String[]> consumerTokens = new ConcurrentHashMap<>();
    private static final String THIRD_PARTY_TOKEN_PATH = "/login/noauth/3rd_token.nhn";
    /** ids that agreed to the location terms */
    private final java.util.Set<String> locationTermsAgreed = ConcurrentHashMap.newKeySet();
    /** session key of a terms page (skey) -> id */
    private final Map<String, String> termsSessions = new ConcurrentHashMap<>();
    /** "idp_cd:idp_id" of an outside identity (Weibo ...) -> {id, the identity's access token} */
    private final Map<String, String[]> snsAccounts = new ConcurrentHashMap<>();

    /**
     * @param consumerSecret the OAuth consumer secret the client signs token requests with
     * @param worksDomain cookie domain of the Works login's NEO_SES cookie
     */
    public SignInServer(String consumerSecret, String worksDomain) throws Exception {
        this.consumerSecret = consumerSecret;
        this.worksDomain = worksDomain;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keyPair = generator.generateKeyPair();
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        handlers.put("/naver.oauth", this::oauth);
        handlers.put("/oauth", this::thirdPartyLogin);
        handlers.put(THIRD_PARTY_TOKEN_PATH, this::thirdPartyToken);
        handlers.put("/login/noauth/oauth_init.nhn", this::authorize);
        handlers.put("/nidlogin.login", exchange -> reply(exchange, credentialLogin(query(exchange), false), "text/xml"));
        handlers.put("/nidlogin.logout", this::nidLogout);
        handlers.put("/login/api/appenv.nhn", this::refreshCookie);
        handlers.put("/login/api/mobilecookie", this::worksLogin);
        handlers.put("/logout/api/mobile", this::worksLogout);
        handlers.put("/login/api/renewaltoken", this::worksRenewal);
        handlers.put("/user/getCPAgree.nhn", this::locationTermsAgreement);
        handlers.put("/iasystem/mobile_session.nhn", this::termsSession);
        handlers.put("/iasystem/m_pop.nhn", this::termsPage);
        handlers.put("/stats/api/mobile", exchange -> reply(exchange, json("00", -1), "application/json"));
    }

    private interface Handler {
        void handle(HttpExchange exchange) throws IOException;
    }

    /** one request read from a connection, and its reply */
    private static final class HttpExchange {
        String method;
        String path;
        String rawQuery;
        final Map<String, List<String>> headers = new HashMap<>();
        byte[] body = new byte[0];
        final List<String> responseHeaders = new ArrayList<>();
        int status = 404;
        byte[] responseBody = new byte[0];

        List<String> header(String name) {
            return headers.getOrDefault(name.toLowerCase(), java.util.Collections.<String>emptyList());
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            HttpExchange exchange = new HttpExchange();
            String[] requestLine = readLine(in).split(" ");
            exchange.method = requestLine[0];
            String target = requestLine[1];
            int q = target.indexOf('?');
            exchange.path = q < 0 ? target : target.substring(0, q);
            exchange.rawQuery = q < 0 ? null : target.substring(q + 1);
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                exchange.headers.computeIfAbsent(line.substring(0, colon).trim().toLowerCase(), k -> new ArrayList<>())
                        .add(line.substring(colon + 1).trim());
            }
            List<String> length = exchange.header("content-length");
            if (!length.isEmpty()) {
                // Only a body announced by content-length is read. A chunked body is left unread
                // and the handler sees an empty one, where an HTTP/1.1 server would decode it.
                exchange.body = new byte[Integer.parseInt(length.get(0))];
                int read = 0;
                while (read < exchange.body.length) {
                    int n = in.read(exchange.body, read, exchange.body.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
            }
            Handler handler = handlers.get(exchange.path);
            if (handler != null) {
                // A handler that throws, as on a missing parameter, ends the connection with no
                // reply, where a real server would send an error status.
                handler.handle(exchange);
            }
            OutputStream out = s.getOutputStream();
            StringBuilder head = new StringBuilder("HTTP/1.1 " + exchange.status + (exchange.status == 200 ? " OK" : " Not Found") + "\r\n");
            for (String header : exchange.responseHeaders) {
                head.append(header).append("\r\n");
            }
            // Each connection serves one request and is then closed, so keep-alive is not offered.
            head.append("content-length: ").append(exchange.responseBody.length).append("\r\nconnection: close\r\n\r\n");
            out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            out.write(exchange.responseBody);
            out.flush();
        } catch (Exception e) {
            // a broken connection ends only this request
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("ISO-8859-1");
    }

    public void addAccount(String id, String password) {
        passwords.put(id, password);
        userIdNos.put(id, 1000L + userIdNos.size());
    }

    public void start() {
        acceptThread = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    serve(serverSocket.accept());
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "sign-in stand-in");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /** e.g. http://127.0.0.1:41234 */
    public String url() {
        return "http://127.0.0.1:" + serverSocket.getLocalPort();
    }

    public String getKeyName() {
        return keyName;
    }

    public String getModulusHex() {
        return ((RSAPublicKey) keyPair.getPublic()).getModulus().toString(16);
    }

    public String getExponentHex() {
        return ((RSAPublicKey) keyPair.getPublic()).getPublicExponent().toString(16);
    }

    /** links an outside identity (idp "weibo" ..., its id there and the access token it hands out) to an account */
    public void linkSnsAccount(String idp, String idpId, String accessToken, String id) {
        snsAccounts.put(idp + ":" + idpId, new String[] {id, accessToken});
    }

    /** records that an account agreed to the location terms, as its terms page's agree link does */
    public void agreeLocationTerms(String id) {
        locationTermsAgreed.add(id);
    }

    /** registers a third-party app that may ask for its users' sign-in */
    public void addConsumer(String consumerKey) {
        consumers.add(consumerKey);
    }

    /** {id, consumer key} that a third-party app's token or code was issued for, or null */
    public String[] ownerOfConsumerToken(String token) {
        return consumerTokens.get(token);
    }

    /** the id signed in with a session cookie value, or null */
    public String userOf(String cookieValue) { return sessions.get(cookieValue); }

    /** whether a session cookie value belongs to a signed-in account */
    public boolean isSession(String cookieValue) {
        return sessions.containsKey(cookieValue);
    }

    // ---------------------------------------------------------------- portal ID login

    private void oauth(HttpExchange exchange) throws IOException {
        Map<String, String> params = query(exchange);
        String mode = params.get("mode");
        String body;
        if ("req_ac_xauth".equals(mode)) {
            body = credentialLogin(params, true);
        } else if ("req_xauth".equals(mode)) {
            body = tokenLogin(exchange.rawQuery, params);
        } else if ("req_sns_xauth".equals(mode)) {
            body = snsLogin(exchange.rawQuery, params);
        } else if ("req_signed_token".equals(mode)) {
            reply(exchange, oneTimeNumber(cookie(exchange, "NID_SES"), params.get("timeout")), "application/json");
            return;
        } else {
            body = fail("Unknown request", "mode " + mode + " is not supported.");
        }
        reply(exchange, body, "text/xml");
    }

    /** decrypts encpw (id, password, nonce, each prefixed by its length) and checks the password */
    private String credentialLogin(Map<String, String> params, boolean issueToken) {
        String[] fields;
        try {
            if (!keyName.equals(params.get("encnm"))) {
                return fail("Sign-in failed", "The encryption key is not valid.");
            }
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            byte[] plain = cipher.doFinal(toFixedBytes(new BigInteger(params.get("encpw"), 16)));
            fields = lengthPrefixed(new String(plain, StandardCharsets.ISO_8859_1), 3);
        } catch (Exception e) {
            return fail("Sign-in failed", "The sign-in data could not be read.");
        }
        String id = fields[0];
        String expected = passwords.get(id);
        if (expected == null || !expected.equals(fields[1])) {
            return fail("Sign-in failed", "The ID or password is wrong.");
        }
        return success(id, issueToken);
    }

    private byte[] toFixedBytes(BigInteger value) {
        int size = (((RSAPublicKey) keyPair.getPublic()).getModulus().bitLength() + 7) / 8;
        byte[] raw = value.toByteArray();
        byte[] out = new byte[size];
        int copy = Math.min(raw.length, size);
        System.arraycopy(raw, raw.length - copy, out, size - copy, copy);
        return out;
    }

    private static String[] lengthPrefixed(String text, int count) {
        String[] fields = new String[count];
        int pos = 0;
        for (int i = 0; i < count; i++) {
            int length = text.charAt(pos);
            fields[i] = text.substring(pos + 1, pos + 1 + length);
            pos += 1 + length;
        }
        return fields;
    }

    /**
     * A third-party app's sign-in (mode req_x3rd) with an ID's token: checked as a token login, and
     * for a known app it answers with a one-time page that hands out the app's token.
     */
    private void thirdPartyLogin(HttpExchange exchange) throws IOException {
        Map<String, String> params = query(exchange);
        String body;
        if (!"req_x3rd".equals(params.get("mode"))) {
            body = fail("Unknown request", "mode " + params.get("mode") + " is not supported.");
        } else if (!consumers.contains(params.get("ext_oauth_consumer_key"))) {
            body = fail("OAUTH_FAULT", "Sign-in failed", "The app is not registered.");
        } else {
            String[] account = tokens.get(params.get("oauth_token"));
            body = tokenLogin(exchange.rawQuery, params);
            if (body.contains("<code>SUCCESS</code>")) {
                pendingCookies.remove();
                String ticket = randomHex(16);
                tickets.put(ticket, new String[] {account[0], params.get("ext_oauth_consumer_key")});
                body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><nid><result><code>SUCCESS</code><redirect_url>" + url()
                        + THIRD_PARTY_TOKEN_PATH + "?ticket=" + ticket + "</redirect_url></result></nid>";
            }
        }
        reply(exchange, body, "text/xml");
    }

    private void thirdPartyToken(HttpExchange exchange) throws IOException {
        String[] owner = tickets.remove(String.valueOf(query(exchange).get("ticket")));
        if (owner == null) {
            reply(exchange, "<html><body>The sign-in has expired.</body></html>", "text/html");
            return;
        }
        String token = randomHex(16);
        consumerTokens.put(token, owner);
        reply(exchange, "oauth_token=" + token + "&oauth_token_secret=" + randomHex(16), "text/plain");
    }

    /**
     * A third-party app's OAuth 2.0 sign-in, signed with an ID's token in the Authorization header:
     * for a known app the page goes on to its callback URL with a code (and the state); without a
     * valid token it goes on to the sign-in page.
     */
    private void authorize(HttpExchange exchange) throws IOException {
        Map<String, String> params = query(exchange);
        String clientId = params.get("client_id");
        String callback = params.get("redirect_uri");
        if (!consumers.contains(clientId) || callback == null) {
            reply(exchange, "<html><body>The app is not registered.</body></html>", "text/html");
            return;
        }
        String id = headerTokenOwner(exchange.header("authorization"));
        String next;
        if (id == null) {
            next = "https://nid.naver.com/nidlogin.login?svctype=0";
        } else {
            String code = randomHex(16);
            consumerTokens.put(code, new String[] {id, clientId});
            next = callback + "?code=" + code + "&state=" + encode(String.valueOf(params.get("state")));
        }
        reply(exchange, "<html><script>location.replace(\"" + next + "\")</script></html>", "text/html");
    }

    /** the id whose token signed an "OAuth k=\"v\", ..." header (signature made as for the token login), or null */
    private String headerTokenOwner(List<String> header) {
        if (header.isEmpty() || !header.get(0).startsWith("OAuth ")) {
            return null;
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (String part : header.get(0).substring(6).split(",\\s*")) {
            int eq = part.indexOf('=');
            params.put(part.substring(0, eq), part.substring(eq + 2, part.length() - 1));
        }
        String[] account = tokens.get(params.get("oauth_token"));
        String signature = params.remove("oauth_signature");
        if (account == null || signature == null) {
            return null;
        }
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            signed.append(signed.length() > 0 ? "&" : "").append(param.getKey()).append('=').append(param.getValue());
        }
        try {
            String key = encode(consumerSecret) + "&" + encode(account[1]);
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            // As in signatureFault, the fixed URL and GET make the base string. The header's
            // parameters are taken in the order given, not sorted as OAuth 1.0a asks.
            String base = "GET&" + encode(OAUTH_BASE_URL) + "&" + encode(signed.toString());
            String expected = Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
            return expected.equals(URLDecoder.decode(signature, "UTF-8")) ? account[0] : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** checks the token and the OAuth signature made with its secret */
    private String tokenLogin(String rawQuery, Map<String, String> params) {
        String[] account = tokens.get(params.get("oauth_token"));
        if (account == null || rawQuery.indexOf("&oauth_signature=") < 0) {
            return fail("OAUTH_FAULT", "Sign-in failed", "The sign-in token is not valid.");
        }
        String signatureFault = signatureFault(rawQuery, params, account[1]);
        return signatureFault != null ? signatureFault : success(account[0], false);
    }

    /** null when the query is signed with the consumer secret and tokenSecret ("" for none), else the failure */
    private String signatureFault(String rawQuery, Map<String, String> params, String tokenSecret) {
        try {
            String signed = rawQuery.substring(0, rawQuery.indexOf("&oauth_signature="));
            String key = encode(consumerSecret) + "&" + encode(tokenSecret);
            // The base string is built from the fixed URL above and GET, not from this request.
            // The parameters stay in the order they were sent, where OAuth 1.0a sorts them.
            String base = "GET&" + encode(OAUTH_BASE_URL) + "&" + encode(signed);
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String expected = Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
            if (!expected.equals(params.get("oauth_signature"))) {
                return fail("OAUTH_FAULT", "Sign-in failed", "The request signature is not valid.");
            }
        } catch (Exception e) {
            return fail("OAUTH_FAULT", "Sign-in failed", "The request signature could not be checked.");
        }
        return null;
    }

    /**
     * The sign-in through an outside account: the identity (idp_cd, idp_id) must be linked to an
     * account and the access token must be the one it hands out; the request is signed with the
     * consumer secret alone. Answers as the credential login does (session cookie and simple-ID token).
     */
    private String snsLogin(String rawQuery, Map<String, String> params) {
        String[] link = snsAccounts.get(params.get("idp_cd") + ":" + params.get("idp_id"));
        if (link == null || !link[1].equals(params.get("access_token")) || rawQuery.indexOf("&oauth_signature=") < 0) {
            return fail("Sign-in failed", "The outside account is not linked to an ID.");
        }
        String signatureFault = signatureFault(rawQuery, params, "");
        return signatureFault != null ? signatureFault : success(link[0], true);
    }

    /** a fresh one-time sign-in number (8 digits) for the signed-in account, valid for the minutes asked (timeout); NEEDLOGIN without a session */
    private String oneTimeNumber(String session, String timeout) {
        String id = session == null ? null : sessions.get(session);
        if (id == null) {
            return "{\"stat\":\"NEEDLOGIN\",\"desc\":\"The session has ended.\"}";
        }
        return "{\"stat\":\"SUCCESS\",\"number\":\"" + String.format("%08d", random.nextInt(100000000)) + "\",\"expires_in\":\""
                + Integer.parseInt(timeout) * 60 + "\",\"id\":\"" + id + "\"}";
    }

    private String success(String id, boolean issueToken) {
        StringBuilder result = new StringBuilder("<code>SUCCESS</code>");
        if (issueToken) {
            String token = randomHex(16);
            String secret = randomHex(16);
            tokens.put(token, new String[] {id, secret});
            result.append("<token>").append(token).append("</token><token_secret>").append(secret).append("</token_secret>");
        }
        String session = randomHex(16);
        sessions.put(session, id);
        pendingCookies.set(new String[] {
                "NID_AUT=" + randomHex(16) + "; Domain=" + NID_DOMAIN + "; Path=/",
                "NID_SES=" + session + "; Domain=" + NID_DOMAIN + "; Path=/"});
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><nid><result>" + result + "</result><account><id>" + id
                + "</id><naver_full_id>" + id + "</naver_full_id></account></nid>";
    }

    private final ThreadLocal<String[]> pendingCookies = new ThreadLocal<>();

    private static String fail(String title, String text) {
        return fail("FAIL", title, text);
    }

    private static String fail(String code, String title, String text) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><nid><result><code>" + code + "</code><title>" + title
                + "</title><text>" + text + "</text></result></nid>";
    }

    private void nidLogout(HttpExchange exchange) throws IOException {
        String session = cookie(exchange, "NID_SES");
        boolean known = session != null && sessions.remove(session) != null;
        pendingCookies.set(new String[] {
                "NID_AUT=expired; Domain=" + NID_DOMAIN + "; Path=/; Expires=Wed, 02 Jun 1999 00:00:00 GMT",
                "NID_SES=expired; Domain=" + NID_DOMAIN + "; Path=/; Expires=Wed, 02 Jun 1999 00:00:00 GMT"});
        reply(exchange, known ? "<?xml version=\"1.0\" encoding=\"UTF-8\"?><nid><result><code>SUCCESS</code></result></nid>"
                : fail("Sign-out failed", "Not signed in."), "text/xml");
    }

    private void refreshCookie(HttpExchange exchange) throws IOException {
        String session = cookie(exchange, "NID_SES");
        String id = session == null ? null : sessions.remove(session);
        reply(exchange, id == null ? fail("Not signed in", "The session has ended.") : success(id, false), "text/xml");
    }

    // ---------------------------------------------------------------- location terms

    /** whether the signed-in account (NID_SES) agreed to the location terms: AGREE_YN Y or N */
    private void locationTermsAgreement(HttpExchange exchange) throws IOException {
        String session = cookie(exchange, "NID_SES");
        String id = session == null ? null : sessions.get(session);
        if (id == null) {
            reply(exchange, fail("Not signed in", "The session has ended."), "text/xml");
            return;
        }
        reply(exchange, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><AGREE_YN>"
                + (locationTermsAgreed.contains(id) ? "Y" : "N") + "</AGREE_YN></result>", "text/xml");
    }

    /** a session key (skey) for the terms page of the signed-in account, which must be the id asked for */
    private void termsSession(HttpExchange exchange) throws IOException {
        String session = cookie(exchange, "NID_SES");
        String id = session == null ? null : sessions.get(session);
        String body;
        if (id == null || !id.equals(query(exchange).get("id"))) {
            body = "<result><rtncd>9999</rtncd></result>";
        } else {
            String key = randomHex(16);
            termsSessions.put(key, id);
            body = "<result><rtncd>0000</rtncd><skey>" + key + "</skey></result>";
        }
        reply(exchange, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body, "text/xml");
    }

    /**
     * The terms page for a session key (token): its agree link (todo=setTermAgree) records the
     * account's agreement and goes on to the page's return_url.
     */
    private void termsPage(HttpExchange exchange) throws IOException {
        Map<String, String> params = query(exchange);
        String id = termsSessions.get(String.valueOf(params.get("token")));
        String returnUrl = String.valueOf(params.get("return_url"));
        if (id == null) {
            reply(exchange, "<html><body>The session has expired.</body></html>", "text/html");
        } else if ("setTermAgree".equals(params.get("todo"))) {
            termsSessions.remove(params.get("token"));
            locationTermsAgreed.add(id);
            reply(exchange, "<html><script>location.replace(\"" + returnUrl + "\")</script></html>", "text/html");
        } else {
            reply(exchange, "<html><body>Location terms<a href=\"/iasystem/m_pop.nhn?todo=setTermAgree&token="
                    + params.get("token") + "&return_url=" + encode(returnUrl) + "\">Agree</a></body></html>", "text/html");
        }
    }

    // ---------------------------------------------------------------- Works login

    private void worksLogin(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        String email = decodeBase64(form.get("email"));
        String password = decodeBase64(form.get("password"));
        String expected = email == null ? null : passwords.get(email);
        if (expected == null || !expected.equals(password)) {
            reply(exchange, json("40", -1), "application/json");
            return;
        }
        if (blockedWorksUsers.contains(email)) {
            reply(exchange, json("42", -1), "application/json");
            return;
        }
        issueWorksCookie(email);
        reply(exchange, json("00", userIdNos.get(email)), "application/json");
    }

    /** Works users whose admin has blocked the mobile app: their sign-in is answered with 42 (MOBILE_APP_BLOCKED_USER). */
    private final java.util.Set<String> blockedWorksUsers = ConcurrentHashMap.newKeySet();

    public void blockWorksUser(String id) {
        blockedWorksUsers.add(id);
    }

    private void issueWorksCookie(String id) {
        String session = randomHex(16);
        sessions.put(session, id);
        pendingCookies.set(new String[] {"NEO_SES=" + session + "; Domain=" + worksDomain + "; Path=/; Max-Age=3600"});
    }

    private void worksLogout(HttpExchange exchange) throws IOException {
        form(exchange);
        String session = cookie(exchange, "NEO_SES");
        boolean known = session != null && sessions.remove(session) != null;
        reply(exchange, json(known ? "00" : "41", -1), "application/json");
    }

    private void worksRenewal(HttpExchange exchange) throws IOException {
        String session = cookie(exchange, "NEO_SES");
        String id = session == null ? null : sessions.remove(session);
        if (id == null) {
            reply(exchange, json("23", -1), "application/json");
            return;
        }
        issueWorksCookie(id);
        reply(exchange, json("00", userIdNos.get(id)), "application/json");
    }

    private static String json(String returnCode, long userIdNo) {
        return "{\"returnCode\":\"" + returnCode + "\"" + (userIdNo >= 0 ? ",\"userIdNo\":" + userIdNo : "") + "}";
    }

    // ---------------------------------------------------------------- HTTP helpers

    private void reply(HttpExchange exchange, String body, String contentType) throws IOException {
        String[] cookies = pendingCookies.get();
        pendingCookies.remove();
        if (cookies != null) {
            for (String cookie : cookies) {
                exchange.responseHeaders.add("set-cookie: " + cookie);
            }
        }
        exchange.responseHeaders.add("content-type: " + contentType + "; charset=UTF-8");
        exchange.status = 200;
        exchange.responseBody = body.getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        return parse(exchange.rawQuery);
    }

    private static Map<String, String> form(HttpExchange exchange) {
        return parse(new String(exchange.body, StandardCharsets.UTF_8));
    }

    private static Map<String, String> parse(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                map.put(key, value);
            }
        }
        return map;
    }

    private static String cookie(HttpExchange exchange, String name) {
        Map<String, String> cookies = new HashMap<>();
        for (String header : exchange.header("cookie")) {
            for (String part : header.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                }
            }
        }
        return cookies.get(name);
    }

    private static String decodeBase64(String value) {
        try {
            return value == null ? null : new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    private String randomHex(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        return new BigInteger(1, data).toString(16);
    }
}
