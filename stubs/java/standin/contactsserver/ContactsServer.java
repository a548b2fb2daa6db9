/*
 * Stand-in for the contacts API server (the hosts ContactsApiUrl builds), written for this project.
 * A small working server on 127.0.0.1 (com.sun.net.httpserver) that keeps, per signed-in user, the
 * contacts, groups, group mappings, trash, profile and, per device, the sync key, the server change
 * log and the backup state, per Works domain the organization's groups and the distribution lists
 * (set up with addWorksGroup, addDl/addDlMember) and per user the Works domains (addWorksDomain),
 * and answers the calls of functionalservice/api/* from that state.
 * Run: java ... standin.contactsserver.ContactsServer [port]; point the app at it with
 * -Dcontacts.api.host=http://127.0.0.1:<port>.
 * Sign-in: the session cookie (NID_SES, or NEO_SES for the Works login) is checked against the
 * sign-in stand-in (new ContactsServer(signInServer::userOf)); run alone, GET /signin?id=<user>
 * answers a cookie "NID_SES=<token>" that the server then accepts. A request without a known
 * session cookie gets HTTP 401.
 */
package standin.contactsserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

public class ContactsServer {

    static final ObjectMapper JSON = new ObjectMapper();
    static final String[] COOKIE_NAMES = {"NID_SES", "NEO_SES"};
    static final int LOST_DEVICE_STATUS = 2;

    /** Limits that the real server enforces (ADDRESSBOOK_MAX_SIZE_OVER, GROUP_CREATE_OVER_LIMIT). */
    public int maxContacts = Integer.getInteger("contacts.server.maxContacts", 20000);
    public int maxGroups = Integer.getInteger("contacts.server.maxGroups", 500);

    private final Map<String, String> userBySession = new HashMap<>();
    private final Function<String, String> userOfSession;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, byte[]> photos = new HashMap<>();
    private HttpServer httpServer;
    private ServerSocket front;

    /** One device of a user: its last sync key, pending server changes and what it holds from backups. */
    static class Device {
        boolean registered;
        int status = 1;
        long lastSyncKey;
        final Map<Long, String> contactChanges = new LinkedHashMap<>();
        final Map<Long, String> groupChanges = new LinkedHashMap<>();
        final Set<Long> synced = new HashSet<>();
        int insertCount, updateCount;
        long profileVersionSeen;
    }

    /** One user's address book. */
    static class Account {
        long nextContactNo = 1, nextGroupNo = 1, profileVersion;
        boolean blocked;
        final Map<Long, ObjectNode> contacts = new LinkedHashMap<>();
        final Map<Long, ObjectNode> trash = new LinkedHashMap<>();
        final Map<Long, ObjectNode> groups = new LinkedHashMap<>();
        final Map<String, Device> devices = new HashMap<>();
        ObjectNode profile;
        ObjectNode environment = JSON.createObjectNode();

        Device device(String id) {
            Device device = devices.get(id);
            if (device == null) {
                device = new Device();
                devices.put(id, device);
            }
            return device;
        }
    }

    /** A call failed the way the real server answers: code, failType, message and optional data. */
    static class Fail extends RuntimeException {
        final String code, failType;
        final Object data;

        Fail(String code, String failType, String message, Object data) {
            super(message);
            this.code = code;
            this.failType = failType;
            this.data = data;
        }

        Fail(String failType, String message) {
            this("FAIL", failType, message, null);
        }
    }

    /** Checks cookies against its own /signin sessions. */
    public ContactsServer() {
        this.userOfSession = userBySession::get;
    }

    /** Checks cookies against the sign-in stand-in: userOfSession maps a session cookie value to the user id. */
    public ContactsServer(Function<String, String> userOfSession) {
        this.userOfSession = userOfSession;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ContactsServer server = new ContactsServer();
        server.start(port);
        System.out.println("contacts server on http://127.0.0.1:" + server.getPort()
                + "  (app: -Dcontacts.api.host=http://127.0.0.1:" + server.getPort() + ")");
    }

    public synchronized ContactsServer start(int port) throws IOException {
        httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        httpServer.createContext("/", this::handle);
        httpServer.start();
        front = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!front.isClosed()) {
                try {
                    Socket client = front.accept();
                    new Thread(() -> relay(client)).start();
                } catch (IOException closed) {
                    // stopped
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
            // already closed
        }
        httpServer.stop(0);
    }

    public int getPort() {
        return front.getLocalPort();
    }

    /**
     * A query may hold characters that a URL may not hold raw: a device's client escapes
     * only the quotes and sends {}[] as they are, the JVM's sends all raw, and the JDK's server answers 400
     * to what java.net.URI refuses. This front escapes those characters in the request line and hands each
     * request on, one per connection.
     */
    private void relay(Socket client) {
        try (Socket in = client; Socket backend = new Socket("127.0.0.1", httpServer.getAddress().getPort())) {
            InputStream fromClient = new BufferedInputStream(in.getInputStream());
            OutputStream toBackend = backend.getOutputStream();
            String line = readLine(fromClient);
            int target = line.indexOf(' ') + 1, end = line.lastIndexOf(' ');
            StringBuilder head = new StringBuilder(line.substring(0, target));
            for (char each : line.substring(target, end).toCharArray()) {
                head.append("\"{}[]|\\^`<>".indexOf(each) >= 0 ? String.format("%%%02X", (int) each) : String.valueOf(each));
            }
            head.append(line.substring(end)).append("\r\n");
            while (!(line = readLine(fromClient)).isEmpty()) {
                if (!line.toLowerCase().startsWith("connection:")) {
                    head.append(line).append("\r\n");
                }
            }
            toBackend.write(head.append("Connection: close\r\n\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            Thread body = new Thread(() -> {
                try {
                    fromClient.transferTo(toBackend);
                } catch (IOException closed) {
                    // the exchange ended
                }
            });
            body.setDaemon(true);
            body.start();
            backend.getInputStream().transferTo(in.getOutputStream());
        } catch (IOException | RuntimeException e) {
            // the client went away
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int each = in.read(); each != '\n'; each = in.read()) {
            if (each < 0) {
                throw new IOException("closed");
            }
            if (each != '\r') {
                line.append((char) each);
            }
        }
        return line.toString();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Signs a user in and returns the cookie that the server accepts for that user. */
    public synchronized String signIn(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        userBySession.put(token, userId);
        return COOKIE_NAMES[0] + "=" + token;
    }

    /** A blocked user gets AUTHENTICATION_FAIL on every call. */
    public synchronized void setBlocked(String userId, boolean blocked) {
        account(userId).blocked = blocked;
    }

    /** A change made outside this device (the web address book): the contact comes down on the next sync. */
    public synchronized long saveContactFromWeb(String userId, JsonNode contact) {
        Account account = account(userId);
        long contactNo = contact.path("contactNo").asLong();
        if (contactNo > 0 && account.contacts.containsKey(contactNo)) {
            updateContact(account, "web", (ObjectNode) contact);
        } else {
            contactNo = addContact(account, "web", (ObjectNode) contact);
        }
        return contactNo;
    }

    public synchronized void deleteContactFromWeb(String userId, long contactNo) {
        toTrash(account(userId), "web", contactNo);
    }

    /** The web's lost-phone setting for one device (2 lost, 1 normal). */
    public synchronized void setDeviceStatus(String userId, String deviceId, int status) {
        account(userId).device(deviceId).status = status;
    }

    public synchronized List<JsonNode> contactsOf(String userId) {
        return new ArrayList<JsonNode>(account(userId).contacts.values());
    }

    public synchronized List<JsonNode> groupsOf(String userId) {
        return new ArrayList<JsonNode>(account(userId).groups.values());
    }

    public synchronized JsonNode profileOf(String userId) {
        return account(userId).profile;
    }

    public synchronized List<JsonNode> trashOf(String userId) {
        return new ArrayList<JsonNode>(account(userId).trash.values());
    }

    private Account account(String userId) {
        Account account = accounts.get(userId);
        if (account == null) {
            account = new Account();
            accounts.put(userId, account);
        }
        return account;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            String path = exchange.getRequestURI().getPath();

            if (path.startsWith("/photo/") && photos.containsKey(path)) {
                byte[] photo = photos.get(path);
                exchange.sendResponseHeaders(200, photo.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(photo);
                }
                return;
            }
            if (path.equals("/signin")) {
                String cookie = signIn(params.get("id"));
                exchange.getResponseHeaders().add("Set-Cookie", cookie);
                send(exchange, 200, cookie);
                return;
            }

            String userId = userOf(exchange.getRequestHeaders().getFirst("Cookie"));
            if (userId == null) {
                send(exchange, 401, "");
                return;
            }
            String body;
            synchronized (this) {
                body = answer(userId, path, params);
            }
            if (Boolean.getBoolean("contacts.server.log")) {
                System.out.println("[contacts server] " + userId + " " + path + "?m=" + params.get("m") + " -> " + body);
            }
            send(exchange, 200, body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e));
        }
    }

    private synchronized String userOf(String cookieHeader) {
        if (cookieHeader == null) {
            return null;
        }
        for (String each : cookieHeader.split(";")) {
            String[] pair = each.trim().split("=", 2);
            if (pair.length == 2 && Arrays.asList(COOKIE_NAMES).contains(pair[0]) && userOfSession.apply(pair[1]) != null) {
                return userOfSession.apply(pair[1]);
            }
        }
        return null;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String each : form.split("&")) {
            String[] pair = each.split("=", 2);
            into.put(decode(pair[0]), pair.length > 1 ? decode(pair[1]) : "");
        }
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    String answer(String userId, String path, Map<String, String> params) {
        ObjectNode response = JSON.createObjectNode();
        try {
            Account account = account(userId);
            if (account.blocked) {
                throw new Fail("AUCENTICATION_FAIL", "AUTHENTICATION_FAIL", "blocked user", null);
            }
            String deviceId = String.valueOf(params.get("mobileDeviceId"));
            Device device = account.device(deviceId);
            String method = params.get("m");
            if (!path.endsWith("/mobileDeviceControl.nhn") && device.status == LOST_DEVICE_STATUS) {
                throw new Fail("LOSS_MOBILE_DEVICE", "lost device");
            }
            Object data = dispatch(account, deviceId, device, path, method == null ? "" : method, params);
            response.put("code", "SUCCESS");
            response.set("data", JSON.valueToTree(data));
        } catch (Fail fail) {
            response.put("code", fail.code);
            response.put("failType", fail.failType);
            response.put("message", fail.getMessage());
            response.set("data", JSON.valueToTree(fail.data));
        }
        return response.toString();
    }

    private Object dispatch(Account account, String deviceId, Device device, String path, String method,
                            Map<String, String> params) {
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        if (endpoint.equals("contact.nhn") && method.equals("searchContact")) {
            return searchWorksMembers(account, params);
        }
        if (endpoint.equals("contact.nhn") && method.equals("myContactInfo")) {
            return myWorksCard(account);
        }
        switch (endpoint) {
            case "place.nhn":
                return places(method, params);
            case "contactSync.nhn":
                return contactSync(account, deviceId, device, method, params);
            case "groupSync.nhn":
                return groupSync(account, deviceId, device, method, params);
            case "fullSync.nhn":
                if (method.equals("selectLastSyncKey")) {
                    return device.lastSyncKey;
                }
                break;
            case "contactAppSync.nhn":
                return contactAppSync(account, deviceId, device, method, params);
            case "domain.nhn":
                return worksDl(account, method, params);
            case "group.nhn":
                if (method.equals("groupList")) {
                    return worksGroups(account, params);
                }
                break;
            case "mobileDeviceControl.nhn":
                if (method.isEmpty()) {
                    return device.status == LOST_DEVICE_STATUS;
                }
                if (method.equals("updateMobileDeviceStatus")) {
                    device.status = Integer.parseInt(params.get("mobileDeviceStatusInt"));
                    return true;
                }
                break;
        }
        throw new Fail("PARAMETER_ERROR", "unknown call " + endpoint + "?m=" + method);
    }

    // ---------------------------------------------------------------- Works distribution lists: domain.nhn

    /** One distribution list of a Works domain: its answer fields, its members and the users among them. */
    static class Dl {
        final ObjectNode info = JSON.createObjectNode();
        final List<ObjectNode> members = new ArrayList<>();
        final Set<Account> memberUsers = new HashSet<>();
    }

    private final Map<Long, Map<Long, Dl>> dlsByDomain = new LinkedHashMap<>();
    private long nextDlNo = 1, nextDlMemberNo = 1;

    /** A distribution list made on the Works admin side; returns its number. */
    public synchronized long addDl(long domainId, String name, String email) {
        Dl dl = new Dl();
        long dlNo = nextDlNo++;
        dl.info.put("dlNo", dlNo).put("domainId", domainId).put("name", name).put("email", email);
        Map<Long, Dl> dls = dlsByDomain.get(domainId);
        if (dls == null) {
            dls = new LinkedHashMap<>();
            dlsByDomain.put(domainId, dls);
        }
        dls.put(dlNo, dl);
        return dlNo;
    }

    /** Adds a member of the domain (a Works contact) to a list; userId names the signed-in user it is, or null. */
    public synchronized void addDlMember(long domainId, long dlNo, String userId, String name, String email) {
        Dl dl = dlsByDomain.get(domainId).get(dlNo);
        ObjectNode member = JSON.createObjectNode();
        member.put("domainId", domainId).put("targetNo", nextDlMemberNo++).put("targetType", 100)
                .put("name", name).put("email", email).put("isExecutive", "N");
        dl.members.add(member);
        if (userId != null) {
            dl.memberUsers.add(account(userId));
        }
    }

    private Object worksDl(Account account, String method, Map<String, String> params) {
        if (method.equals("domainList") || method.equals("myDomainGroupModifyTime")) {
            return worksDomains(account, method);
        }
        Map<Long, Dl> dls = dlsByDomain.get(longParam(params, "domainId"));
        List<ObjectNode> items = new ArrayList<>();
        switch (method) {
            case "domainDlList":
            case "domainMyDlList":
                for (Dl each : dls == null ? new ArrayList<Dl>() : dls.values()) {
                    if (method.equals("domainDlList") || each.memberUsers.contains(account)) {
                        items.add(each.info.deepCopy().put("count", each.members.size()));
                    }
                }
                break;
            case "domainDlComposition":
                Dl dl = dls == null ? null : dls.get(longParam(params, "dlNo"));
                if (dl == null) {
                    throw new Fail("PARAMETER_ERROR", "no distribution list " + params.get("dlNo"));
                }
                items = dl.members;
                break;
            default:
                throw new Fail("PARAMETER_ERROR", "unknown domain method " + method);
        }
        int length = (int) longParam(params, "pagePerLength");
        int pageIndex = (int) longParam(params, "pageIndex");
        int start = Math.min((pageIndex - 1) * length, items.size());
        ObjectNode page = JSON.createObjectNode();
        page.set("resultData", JSON.valueToTree(items.subList(start, Math.min(start + length, items.size()))));
        page.put("totalLength", items.size());
        page.put("pagePerLength", length);
        page.put("pageIndex", pageIndex);
        return page;
    }

    /** A number parameter of a call; missing or not a number, the call fails as the server answers it. */
    private static long longParam(Map<String, String> params, String name) {
        try {
            return Long.parseLong(params.get(name));
        } catch (NumberFormatException missing) {
            throw new Fail("PARAMETER_ERROR", "parameter " + name + " missing or not a number");
        }
    }

    // ---------------------------------------------------------------- Works domains of a user: domainList, groupList, myContactInfo

    /** Per user, the Works domains (domainId -> company name) the user belongs to, the first the user's own. */
    private final Map<Account, Map<Long, String>> worksDomains = new HashMap<>();
    /** Per user, the own card of the Works address book (name, email and the own domain). */
    private final Map<Account, ObjectNode> worksCards = new HashMap<>();
    /** Per domain, its organization's top groups and when they last changed. */
    private final Map<Long, List<ObjectNode>> worksGroups = new HashMap<>();
    private final Map<Long, Long> worksGroupsModified = new HashMap<>();

    /** Makes the user a member of a Works domain (company enterpriseName); the first domain is the user's own. */
    public synchronized void addWorksDomain(String userId, long domainId, String enterpriseName) {
        Account account = account(userId);
        worksDomains.computeIfAbsent(account, each -> new LinkedHashMap<>()).put(domainId, enterpriseName);
        if (!worksCards.containsKey(account)) {
            ObjectNode card = JSON.createObjectNode();
            card.putObject("name").put("content", userId);
            card.put("email", userId);
            card.putObject("worksInfo").put("domainId", domainId).put("organizationName", enterpriseName);
            worksCards.put(account, card);
        }
        worksGroupsModified.putIfAbsent(domainId, System.currentTimeMillis());
    }

    /** A top group (department) of a domain's organization; returns its number. */
    public synchronized long addWorksGroup(long domainId, String name) {
        List<ObjectNode> groups = worksGroups.computeIfAbsent(domainId, each -> new ArrayList<>());
        ObjectNode group = JSON.createObjectNode();
        group.put("domainId", domainId).put("groupNo", groups.size() + 1L).put("groupName", name)
                .put("groupType", "domain").put("groupLevel", 1).put("childGroupCount", 0);
        groups.add(group);
        worksGroupsModified.put(domainId, System.currentTimeMillis());
        return groups.size();
    }

    /** domain.nhn domainList (the user's domains) and myDomainGroupModifyTime (when each one's groups changed). */
    private List<ObjectNode> worksDomains(Account account, String method) {
        List<ObjectNode> result = new ArrayList<>();
        for (Map.Entry<Long, String> each : worksDomains.getOrDefault(account, new LinkedHashMap<>()).entrySet()) {
            ObjectNode domain = JSON.createObjectNode().put("domainId", each.getKey());
            if (method.equals("domainList")) {
                domain.put("enterpriseName", each.getValue()).put("cardGroupCount", 0).put("useSharedContactYn", "N");
            } else {
                domain.put("lastModify", worksGroupsModified.get(each.getKey()));
            }
            result.add(domain);
        }
        return result;
    }

    /** group.nhn groupList: the groups under groupNo (0: the top) of one of the user's domains; share-contact groups (type card) this server has none of. */
    private ObjectNode worksGroups(Account account, Map<String, String> params) {
        long domainId = longParam(params, "domainId");
        long parentNo = longParam(params, "groupNo");
        String groupType = params.get("groupType");
        if (!worksDomains.getOrDefault(account, new LinkedHashMap<>()).containsKey(domainId) || groupType == null) {
            throw new Fail("PARAMETER_ERROR", "no domain " + domainId + " of the user, or no groupType");
        }
        ObjectNode result = JSON.createObjectNode();
        ArrayNode groups = result.putArray("groups");
        if (parentNo == 0 && groupType.equals("domain")) {
            groups.addAll(worksGroups.getOrDefault(domainId, new ArrayList<>()));
        }
        result.put("cardGroupCount", 0);
        return result;
    }

    /** contact.nhn myContactInfo: the user's own card, for a user of a Works domain. */
    private ObjectNode myWorksCard(Account account) {
        ObjectNode card = worksCards.get(account);
        if (card == null) {
            throw new Fail("PARAMETER_ERROR", "the user belongs to no Works domain");
        }
        return card;
    }

    // ---------------------------------------------------------------- part sync: contactSync.nhn

    private Object contactSync(Account account, String deviceId, Device device, String method, Map<String, String> params) {
        List<Long> contactNos = longs(params.get("contactNos"));
        switch (method) {
            case "select":
                return select(account.contacts, contactNos);
            case "selectChanged":
                requireRegistered(account, device);
                return changeList(device.contactChanges, "contactNo");
            case "updateSyncStatus":
                device.contactChanges.keySet().removeAll(contactNos);
                return true;
            case "addContacts": {
                List<Long> result = new ArrayList<>();
                for (JsonNode each : array(params.get("contacts"))) {
                    // an empty object holds the place of a contact the client skipped: none is made, -1 answers it
                    result.add(each.size() == 0 ? -1L : addContact(account, deviceId, (ObjectNode) each));
                }
                syncKeyOnLastPage(device, params);
                return result;
            }
            case "updateContacts":
                for (JsonNode each : array(params.get("contacts"))) {
                    if (each.size() > 0) { // an empty object holds a skipped contact's place
                        updateContact(account, deviceId, (ObjectNode) each);
                    }
                }
                syncKeyOnLastPage(device, params);
                return true;
            case "deletes":
                for (long each : contactNos) {
                    toTrash(account, deviceId, each);
                }
                syncKeyOnLastPage(device, params);
                return true;
            case "moves":
            case "copies": {
                List<Long> groupNos = longs(params.get("targetGroupNos"));
                for (long each : contactNos) {
                    ObjectNode contact = existing(account, each);
                    Set<Long> groups = new HashSet<>(method.equals("moves") ? new ArrayList<Long>() : longs(contact.path("groupNos")));
                    groups.addAll(groupNos);
                    setGroups(account, deviceId, contact, groups);
                }
                syncKeyOnLastPage(device, params);
                return true;
            }
            case "excludes": {
                long groupNo = Long.parseLong(params.get("groupNo"));
                for (long each : contactNos) {
                    ObjectNode contact = existing(account, each);
                    Set<Long> groups = new HashSet<>(longs(contact.path("groupNos")));
                    groups.remove(groupNo);
                    setGroups(account, deviceId, contact, groups);
                }
                syncKeyOnLastPage(device, params);
                return true;
            }
            case "updateImportantContacts":
                for (long each : contactNos) {
                    ObjectNode contact = existing(account, each);
                    contact.put("importantContactYn", Boolean.parseBoolean(params.get("importantContactYn")) ? "Y" : "N");
                    changed(account, deviceId, each, "CHANGE");
                }
                syncKeyOnLastPage(device, params);
                return true;
            case "updateDuplicationContact":
                for (JsonNode each : array(params.get("contacts"))) {
                    updateContact(account, deviceId, (ObjectNode) each);
                }
                for (long each : contactNos) {
                    toTrash(account, deviceId, each);
                }
                syncKeyOnLastPage(device, params);
                return true;
            case "updateGroupMapping": {
                JsonNode mappings = tree(params.get("groupMappings"));
                Iterator<Map.Entry<String, JsonNode>> fields = mappings.fields();
                while (fields.hasNext()) {
                    Map.Entry<String, JsonNode> each = fields.next();
                    ObjectNode contact = account.contacts.get(Long.parseLong(each.getKey()));
                    if (contact != null) {
                        setGroups(account, deviceId, contact, new HashSet<>(longs(each.getValue())));
                    }
                }
                device.lastSyncKey = Long.parseLong(params.get("syncKey"));
                return true;
            }
            case "selectTrashBoxContactNos":
                return new ArrayList<>(account.trash.keySet());
            case "importTrashBoxContacts":
                return select(account.trash, contactNos);
            case "deletesFromTrashBox":
                account.trash.keySet().removeAll(contactNos);
                device.lastSyncKey = Long.parseLong(params.get("syncKey"));
                return true;
            case "restoreContactsFromTrashBox": {
                long groupNo = Long.parseLong(params.get("groupNo"));
                for (long each : contactNos) {
                    ObjectNode contact = account.trash.remove(each);
                    if (contact == null) {
                        continue;
                    }
                    checkContactLimit(account, 1);
                    ArrayNode groupNos = contact.putArray("groupNos");
                    if (account.groups.containsKey(groupNo)) {
                        groupNos.add(groupNo);
                    }
                    account.contacts.put(each, contact);
                    changed(account, "restore", each, "CREATE");
                }
                device.lastSyncKey = Long.parseLong(params.get("syncKey"));
                return true;
            }
        }
        throw new Fail("PARAMETER_ERROR", "unknown contactSync method " + method);
    }

    // ---------------------------------------------------------------- part sync: groupSync.nhn

    private Object groupSync(Account account, String deviceId, Device device, String method, Map<String, String> params) {
        switch (method) {
            case "select":
                return select(account.groups, longs(params.get("groupNos")));
            case "selectAll":
                return new ArrayList<>(account.groups.values());
            case "selectChanged":
                requireRegistered(account, device);
                return changeList(device.groupChanges, "groupNo");
            case "updateSyncStatus":
                device.groupChanges.keySet().removeAll(longs(params.get("groupNos")));
                return true;
            case "add": {
                Long same = groupNamed(account, params.get("groupName"));
                if (same != null) {
                    throw new Fail("FAIL", "GROUP_DUPLICATION", "group exists", same);
                }
                long groupNo = addGroup(account, deviceId, params.get("groupName"));
                device.lastSyncKey = Long.parseLong(params.get("syncKey"));
                return groupNo;
            }
            case "updateGroupName": {
                long groupNo = Long.parseLong(params.get("groupNo"));
                ObjectNode group = account.groups.get(groupNo);
                if (group == null) {
                    throw new Fail("GROUP_NOT_FOUND", "no group " + groupNo);
                }
                Long same = groupNamed(account, params.get("groupName"));
                if (same != null && same != groupNo) {
                    // mergeDuplicateGroup: the members move into the group that has the name
                    for (ObjectNode contact : account.contacts.values()) {
                        Set<Long> groups = new HashSet<>(longs(contact.path("groupNos")));
                        if (groups.remove(groupNo)) {
                            groups.add(same);
                            setGroups(account, deviceId, contact, groups);
                        }
                    }
                    deleteGroup(account, deviceId, groupNo);
                    groupNo = same;
                } else {
                    group.put("name", params.get("groupName"));
                    group.put("modifyDate", System.currentTimeMillis());
                    groupChanged(account, deviceId, groupNo, "CHANGE");
                }
                device.lastSyncKey = Long.parseLong(params.get("syncKey"));
                return groupNo;
            }
            case "delete": {
                long groupNo = Long.parseLong(params.get("groupNo"));
                if (!account.groups.containsKey(groupNo)) {
                    throw new Fail("GROUP_NOT_FOUND", "no group " + groupNo);
                }
                deleteGroup(account, deviceId, groupNo);
                device.lastSyncKey = Long.parseLong(params.get("syncKey"));
                return true;
            }
            case "changeAllGroupOrder": {
                int order = 1;
                for (long each : longs(params.get("groupNos"))) {
                    ObjectNode group = account.groups.get(each);
                    if (group != null) {
                        group.put("sortOrder", order++);
                        groupChanged(account, deviceId, each, "CHANGE");
                    }
                }
                device.lastSyncKey = Long.parseLong(params.get("syncKey"));
                return true;
            }
        }
        throw new Fail("PARAMETER_ERROR", "unknown groupSync method " + method);
    }

    // ---------------------------------------------------------------- backup: contactAppSync.nhn

    private Object contactAppSync(Account account, String deviceId, Device device, String method, Map<String, String> params) {
        boolean trashServer = "Y".equals(params.get("trashServerYn"));
        switch (method) {
            case "initContactApp":
                device.registered = true;
                device.synced.clear();
                device.contactChanges.clear();
                device.groupChanges.clear();
                return true;
            case "selectServerContactCount":
                return account.contacts.size();
            case "selectLastSyncKey":
                return device.lastSyncKey;
            case "selectNotSyncContactNos":
                return notSynced(account, device);
            case "selectNotSyncContactCount":
                return notSynced(account, device).size();
            case "updateSyncContactLog":
                device.synced.removeAll(longs(params.get("contactNos")));
                return true;
            case "uploadGroups": {
                device.registered = true;
                device.insertCount = device.updateCount = 0;
                if (trashServer) {
                    for (long each : new ArrayList<>(account.contacts.keySet())) {
                        toTrash(account, deviceId, each);
                    }
                    for (long each : new ArrayList<>(account.groups.keySet())) {
                        deleteGroup(account, deviceId, each);
                    }
                }
                List<Long> result = new ArrayList<>();
                for (JsonNode each : array(params.get("groups"))) {
                    String name = each.path("name").asText();
                    Long same = groupNamed(account, name);
                    result.add(same != null ? same : addGroup(account, deviceId, name));
                }
                return result;
            }
            case "uploadContacts": {
                List<Long> result = new ArrayList<>();
                for (JsonNode each : array(params.get("contacts"))) {
                    long contactNo = each.path("contactNo").asLong();
                    if (contactNo > 0 && account.contacts.containsKey(contactNo)) {
                        updateContact(account, deviceId, (ObjectNode) each);
                        device.updateCount++;
                    } else {
                        contactNo = addContact(account, deviceId, (ObjectNode) each);
                        device.insertCount++;
                    }
                    result.add(contactNo);
                }
                return result;
            }
            case "uploadComplete": {
                ObjectNode counts = JSON.createObjectNode();
                counts.put("insertCount", device.insertCount);
                counts.put("updateCount", device.updateCount);
                device.contactChanges.clear();
                device.groupChanges.clear();
                return counts;
            }
            case "downloadGroups":
                return new ArrayList<>(account.groups.values());
            case "downloadContacts": {
                List<Long> notSynced = notSynced(account, device);
                int start = Math.min(Integer.parseInt(params.get("rowNumStart")), notSynced.size());
                int end = Math.min(start + Integer.parseInt(params.get("pagePerLength")), notSynced.size());
                return select(account.contacts, notSynced.subList(start, end));
            }
            case "downloadComplete":
                device.registered = true;
                device.synced.addAll(account.contacts.keySet());
                device.contactChanges.clear();
                device.groupChanges.clear();
                return true;
            case "selectClassifiedCount":
                return classifiedCount(account);
            case "selectClassifiedContacts": {
                List<ObjectNode> contacts = classified(account, params.get("classification"));
                int length = Integer.parseInt(params.get("pagePerLength"));
                int start = Math.min(Integer.parseInt(params.get("pageIndex")) * length, contacts.size());
                List<ObjectNode> simple = new ArrayList<>();
                for (ObjectNode each : contacts.subList(start, Math.min(start + length, contacts.size()))) {
                    simple.add(simpleContact(each));
                }
                ObjectNode page = JSON.createObjectNode();
                page.set("resultData", JSON.valueToTree(simple));
                page.put("totalLength", contacts.size());
                return page;
            }
            case "updateServerContact":
                return rearrange(account, deviceId, params);
            case "uploadProfile":
                account.profile = serverForm(tree(params.get("contact")), 0);
                account.profileVersion++;
                device.profileVersionSeen = account.profileVersion;
                return true;
            case "downloadProfile":
                device.profileVersionSeen = account.profileVersion;
                return account.profile;
            case "checkProfileChanged":
                // 1 changed since this device last saw it, -1 not changed but the device lacks its photo, 0 not changed
                if (account.profile == null || device.profileVersionSeen == account.profileVersion) {
                    return "Y".equals(params.get("checkProfileImage")) && account.profile != null
                            && account.profile.has("photos") ? -1 : 0;
                }
                return 1;
            case "configure":
                if (params.containsKey("environment")) {
                    account.environment.setAll((ObjectNode) tree(params.get("environment")));
                }
                return account.environment;
        }
        throw new Fail("PARAMETER_ERROR", "unknown contactAppSync method " + method);
    }

    private List<Long> notSynced(Account account, Device device) {
        List<Long> result = new ArrayList<>();
        for (long each : account.contacts.keySet()) {
            if (!device.synced.contains(each)) {
                result.add(each);
            }
        }
        return result;
    }

    /** Categories of the category screen: named contacts, contacts without a name, and old-format phone numbers. */
    private String categoryOf(ObjectNode contact) {
        String name = contact.path("name").path("displayName").asText("")
                + contact.path("name").path("firstName").asText("") + contact.path("name").path("lastName").asText("");
        if (name.trim().isEmpty()) {
            return "noname";
        }
        for (JsonNode phone : contact.path("telephones")) {
            if (phone.path("content").asText("").matches("01[6-9].*")) {
                return "oldTypeTel";
            }
        }
        return "normal";
    }

    private List<ObjectNode> classified(Account account, String category) {
        List<ObjectNode> result = new ArrayList<>();
        for (ObjectNode each : account.contacts.values()) {
            if (categoryOf(each).equals(category)) {
                result.add(each);
            }
        }
        return result;
    }

    private ObjectNode classifiedCount(Account account) {
        ObjectNode counts = JSON.createObjectNode();
        List<ObjectNode> normal = classified(account, "normal");
        counts.put("normalCount", normal.size());
        ArrayNode names = counts.putArray("normalNames");
        for (ObjectNode each : normal.subList(0, Math.min(3, normal.size()))) {
            names.add(simpleContact(each).path("name").asText());
        }
        counts.put("nonameCount", classified(account, "noname").size());
        counts.put("oldTypeTelCount", classified(account, "oldTypeTel").size());
        return counts;
    }

    private ObjectNode simpleContact(ObjectNode contact) {
        ObjectNode simple = JSON.createObjectNode();
        simple.put("contactNo", contact.path("contactNo").asLong());
        JsonNode name = contact.path("name");
        String displayName = name.path("displayName").asText("");
        simple.put("name", displayName.isEmpty() ? (name.path("lastName").asText("") + name.path("firstName").asText("")) : displayName);
        simple.put("tel", contact.path("telephones").path(0).path("content").asText(null));
        simple.put("email", contact.path("emails").path(0).path("content").asText(null));
        return simple;
    }

    /** Keeps the selected contacts of each category and moves the others to the trash; answers how many moved. */
    private int rearrange(Account account, String deviceId, Map<String, String> params) {
        List<Long> unselected = new ArrayList<>();
        for (String category : new String[]{"normal", "noname", "oldTypeTel"}) {
            if (!params.containsKey(category)) {
                continue;
            }
            JsonNode selection = tree(params.get(category));
            String type = selection.path("type").asText();
            Set<Long> listed = new HashSet<>(longs(selection.path("contactNos")));
            for (ObjectNode each : classified(account, category)) {
                long contactNo = each.path("contactNo").asLong();
                boolean selected = type.equals("ALL") || (type.equals("CHECK") && listed.contains(contactNo))
                        || (type.equals("UNCHECK") && !listed.contains(contactNo));
                if (!selected) {
                    unselected.add(contactNo);
                }
            }
        }
        for (long each : unselected) {
            toTrash(account, deviceId, each);
        }
        return unselected.size();
    }

    // ---------------------------------------------------------------- state changes

    private long addContact(Account account, String deviceId, ObjectNode sent) {
        checkContactLimit(account, 1);
        long contactNo = account.nextContactNo++;
        ObjectNode contact = serverForm(sent, contactNo);
        long now = System.currentTimeMillis();
        contact.put("registerDate", now);
        contact.put("modifyDate", now);
        account.contacts.put(contactNo, contact);
        changed(account, deviceId, contactNo, "CREATE");
        return contactNo;
    }

    private void updateContact(Account account, String deviceId, ObjectNode sent) {
        long contactNo = sent.path("contactNo").asLong();
        ObjectNode old = existing(account, contactNo);
        ObjectNode contact = serverForm(sent, contactNo);
        contact.set("registerDate", old.get("registerDate"));
        contact.put("modifyDate", System.currentTimeMillis());
        if (!contact.has("photos") && old.has("photos")) {
            contact.set("photos", old.get("photos"));
        }
        account.contacts.put(contactNo, contact);
        changed(account, deviceId, contactNo, "CHANGE");
    }

    private void toTrash(Account account, String deviceId, long contactNo) {
        ObjectNode contact = account.contacts.remove(contactNo);
        if (contact != null) {
            contact.put("modifyDate", System.currentTimeMillis());
            account.trash.put(contactNo, contact);
            changed(account, deviceId, contactNo, "DELETE");
        }
    }

    private void setGroups(Account account, String deviceId, ObjectNode contact, Set<Long> groupNos) {
        ArrayNode array = contact.putArray("groupNos");
        for (long each : groupNos) {
            if (account.groups.containsKey(each)) {
                array.add(each);
            }
        }
        contact.put("modifyDate", System.currentTimeMillis());
        changed(account, deviceId, contact.path("contactNo").asLong(), "CHANGE");
    }

    private long addGroup(Account account, String deviceId, String name) {
        if (account.groups.size() >= maxGroups) {
            throw new Fail("GROUP_CREATE_OVER_LIMIT", "group limit#" + maxGroups);
        }
        long groupNo = account.nextGroupNo++;
        ObjectNode group = JSON.createObjectNode();
        group.put("groupNo", groupNo);
        group.put("name", name);
        group.put("description", "");
        group.put("sortOrder", account.groups.size() + 1);
        group.put("typeCode", "USER_DEFINE");
        long now = System.currentTimeMillis();
        group.put("registerDate", now);
        group.put("modifyDate", now);
        account.groups.put(groupNo, group);
        groupChanged(account, deviceId, groupNo, "CREATE");
        return groupNo;
    }

    private void deleteGroup(Account account, String deviceId, long groupNo) {
        account.groups.remove(groupNo);
        for (ObjectNode contact : account.contacts.values()) {
            List<Long> groups = longs(contact.path("groupNos"));
            if (groups.remove(groupNo)) {
                setGroups(account, deviceId, contact, new HashSet<>(groups));
            }
        }
        groupChanged(account, deviceId, groupNo, "DELETE");
    }

    private Long groupNamed(Account account, String name) {
        for (ObjectNode each : account.groups.values()) {
            if (each.path("name").asText().equals(name)) {
                return each.path("groupNo").asLong();
            }
        }
        return null;
    }

    /** Every other device of the user gets the change in its log; the device that made it holds it already. */
    private void changed(Account account, String deviceId, long contactNo, String status) {
        for (Map.Entry<String, Device> each : account.devices.entrySet()) {
            Device device = each.getValue();
            if (each.getKey().equals(deviceId)) {
                if (status.equals("DELETE")) {
                    device.synced.remove(contactNo);
                } else {
                    device.synced.add(contactNo);
                }
                continue;
            }
            device.synced.remove(contactNo);
            merge(device.contactChanges, contactNo, status);
        }
    }

    private void groupChanged(Account account, String deviceId, long groupNo, String status) {
        for (Map.Entry<String, Device> each : account.devices.entrySet()) {
            if (!each.getKey().equals(deviceId)) {
                merge(each.getValue().groupChanges, groupNo, status);
            }
        }
    }

    /** CREATE then CHANGE stays CREATE; CREATE then DELETE cancels out; anything then DELETE is DELETE. */
    private static void merge(Map<Long, String> changes, long no, String status) {
        String before = changes.get(no);
        if ("CREATE".equals(before) && status.equals("DELETE")) {
            changes.remove(no);
        } else if (!"CREATE".equals(before) || status.equals("DELETE")) {
            changes.put(no, status);
        }
    }

    private void checkContactLimit(Account account, int adding) {
        if (account.contacts.size() + adding > maxContacts) {
            throw new Fail("ADDRESSBOOK_MAX_SIZE_OVER", "contact limit#" + maxContacts);
        }
    }

    /** A device that never synchronized may start part syncs only while the user's server address book is empty. */
    private static void requireRegistered(Account account, Device device) {
        if (!device.registered && !(account.contacts.isEmpty() && account.groups.isEmpty())) {
            throw new Fail("NEVER_SYNCHRONIZATION", "device never synchronized");
        }
        device.registered = true;
    }

    private static void syncKeyOnLastPage(Device device, Map<String, String> params) {
        String currentPage = params.get("currentPage");
        if (currentPage == null || currentPage.equals(params.get("totalPage"))) {
            device.lastSyncKey = Long.parseLong(params.get("syncKey"));
        }
    }

    private ObjectNode existing(Account account, long contactNo) {
        ObjectNode contact = account.contacts.get(contactNo);
        if (contact == null) {
            throw new Fail("ADDRESSBOOK_NOT_FOUND", "no contact " + contactNo);
        }
        return contact;
    }

    /** The client sends "memos" (an array of one) and base64 photos; the server answers "memo" and photo URLs. */
    private ObjectNode serverForm(JsonNode sent, long contactNo) {
        ObjectNode contact = ((ObjectNode) sent).deepCopy();
        contact.put("contactNo", contactNo);
        if (!contact.has("importLink")) {
            // the server answers an import link for every contact; an empty content means none
            contact.putObject("importLink").put("importLinkWhereTypeCode", "BAND_APP")
                    .put("importLinkFromTypeCode", "CONTACT_APP").put("content", "");
        }
        JsonNode memos = contact.remove("memos");
        if (memos != null && memos.size() > 0) {
            contact.set("memo", memos.get(0));
        }
        JsonNode photos = contact.remove("photos");
        String photo = photos == null ? "" : photos.path(0).path("content").asText("");
        if (!photo.isEmpty()) {
            String path = "/photo/" + UUID.randomUUID() + ".jpg";
            this.photos.put(path, Base64.getMimeDecoder().decode(photo));
            ArrayNode served = contact.putArray("photos");
            served.addObject().put("photoSizeType", "original").put("content", getBaseUrl() + path);
            served.addObject().put("photoSizeType", "m130_130").put("content", getBaseUrl() + path);
        }
        return contact;
    }

    private static List<JsonNode> select(Map<Long, ObjectNode> from, List<Long> nos) {
        List<JsonNode> result = new ArrayList<>();
        for (long each : nos) {
            if (from.containsKey(each)) {
                result.add(from.get(each));
            }
        }
        return result;
    }

    private static List<ObjectNode> changeList(Map<Long, String> changes, String key) {
        List<ObjectNode> result = new ArrayList<>();
        for (Map.Entry<Long, String> each : changes.entrySet()) {
            ObjectNode change = JSON.createObjectNode();
            change.put(key, each.getKey());
            change.put("syncStatus", each.getValue());
            result.add(change);
        }
        return result;
    }

    private static JsonNode tree(String json) {
        try {
            return json == null || json.isEmpty() ? JSON.createArrayNode() : JSON.readTree(json);
        } catch (IOException e) {
            throw new Fail("PARAMETER_ERROR", "bad json: " + json);
        }
    }

    private static JsonNode array(String json) {
        return tree(json);
    }

    private static List<Long> longs(String json) {
        return longs(tree(json));
    }

    private static List<Long> longs(JsonNode array) {
        List<Long> result = new ArrayList<>();
        for (JsonNode each : array) {
            result.add(each.asLong());
        }
        return result;
    }

    // ---------------------------------------------------------------- Works member search, place search

    private final Map<Account, List<ObjectNode>> worksMembers = new HashMap<>();
    private final List<ObjectNode> places = new ArrayList<>();

    /** A member of a Works domain that the user's Works address book holds (name, mobile, tel, email, department ...); returns its contactNo. */
    public synchronized long addWorksMember(String userId, long domainId, ObjectNode member) {
        List<ObjectNode> members = worksMembers.computeIfAbsent(account(userId), each -> new ArrayList<>());
        member.put("contactNo", members.size() + 1L);
        member.put("domainId", domainId);
        if (!member.has("contactType")) {
            member.put("contactType", "CONTACT");
        }
        members.add(member);
        return members.size();
    }

    /** contact.nhn?m=searchContact: members whose name, e-mail or number holds filterSearch, of one domain when domainId is given. */
    private ObjectNode searchWorksMembers(Account account, Map<String, String> params) {
        String keyword = params.get("filterSearch").toLowerCase();
        long domainId = Long.parseLong(params.getOrDefault("domainId", "0"));
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode each : worksMembers.getOrDefault(account, new ArrayList<>())) {
            boolean inDomain = domainId == 0 || each.path("domainId").asLong() == domainId;
            String text = (each.path("name").asText("") + " " + each.path("email").asText("")).toLowerCase();
            String numbers = (each.path("mobile").asText("") + " " + each.path("tel").asText("")).replace("-", "");
            if (inDomain && (text.contains(keyword) || (!keyword.replace("-", "").isEmpty() && numbers.contains(keyword.replace("-", ""))))) {
                found.add(each);
            }
        }
        ObjectNode result = JSON.createObjectNode();
        result.putArray("list").addAll(page(found, Integer.parseInt(params.get("pageIndex")), Integer.parseInt(params.get("pagePerLength"))));
        result.put("totalCount", found.size());
        return result;
    }

    /** A place of the map search (longitude x, latitude y); returns its code. */
    public synchronized long addPlace(String name, String phoneNo, String address, String category, double x, double y) {
        ObjectNode place = JSON.createObjectNode();
        place.put("code", places.size() + 1L);
        place.put("name", name);
        place.put("phoneNo", phoneNo);
        place.put("address", address);
        place.put("category", category);
        place.put("x", x);
        place.put("y", y);
        places.add(place);
        return places.size();
    }

    /** place.nhn: searchPlace lists the places whose name or address holds the query, nearest to (xPos, yPos) first; getPlaceInfo gives one. */
    private ObjectNode places(String method, Map<String, String> params) {
        ObjectNode result = JSON.createObjectNode();
        if (method.equals("getPlaceInfo")) {
            for (ObjectNode each : places) {
                if (each.path("code").asText().equals(params.get("code"))) {
                    result.put("code", each.path("code").asLong());
                    result.put("placeType", "place");
                    ObjectNode info = result.putObject("locationInfo");
                    info.put("name", each.path("name").asText());
                    info.put("tel", each.path("phoneNo").asText());
                    info.put("address", each.path("address").asText());
                    return result;
                }
            }
            throw new Fail("PARAMETER_ERROR", "no place " + params.get("code"));
        }
        if (!method.equals("searchPlace")) {
            throw new Fail("PARAMETER_ERROR", "unknown place method " + method);
        }
        String query = params.get("query").toLowerCase();
        double x = Double.parseDouble(params.get("xPos"));
        double y = Double.parseDouble(params.get("yPos"));
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode each : places) {
            if ((each.path("name").asText() + " " + each.path("address").asText()).toLowerCase().contains(query)) {
                double meters = meters(x, y, each.path("x").asDouble(), each.path("y").asDouble());
                ObjectNode item = each.deepCopy();
                item.put("meters", meters);
                item.put("distance", meters < 1000 ? String.valueOf(Math.round(meters)) : String.format("%.1f", meters / 1000));
                item.put("unit", meters < 1000 ? "m" : "km");
                found.add(item);
            }
        }
        found.sort((a, b) -> Double.compare(a.path("meters").asDouble(), b.path("meters").asDouble()));
        result.putArray("list").addAll(page(found, Integer.parseInt(params.get("pageNo")), Integer.parseInt(params.get("pageSize"))));
        return result;
    }

    /** Great-circle distance in meters between two (longitude, latitude) points. */
    private static double meters(double x1, double y1, double x2, double y2) {
        double dLat = Math.toRadians(y2 - y1);
        double dLon = Math.toRadians(x2 - x1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(y1)) * Math.cos(Math.toRadians(y2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Page pageNumber (from 1) of pageSize items. */
    private static List<ObjectNode> page(List<ObjectNode> items, int pageNumber, int pageSize) {
        int from = Math.min(items.size(), (pageNumber - 1) * pageSize);
        return items.subList(from, Math.min(items.size(), from + pageSize));
    }
}
