/*
 * Server stand-in (stubs/server): the app's own backend can't be had, so this small JDK-only
 * program serves what the app asks of it. HTTP: every endpoint of task/HttpRequestTask (GET, and
 * POST for /UpHeadPicture.aspx, one "data" JSON parameter whose keys are matched without regard
 * to case), the two HTML pages, update.xml and the file it names. TCP: the public-bus protocol of
 * net/ServiceThread (see BusServer). State lives in memory, seeded from data.json; every answer
 * is computed from the request and that state.
 *
 * Start: java -cp <classes> standin.Server <httpPort> <tcpPort> [data.json]
 * Console: "next <OId>" moves an order to its next state (the drivers' side), "bus <carID>
 * <staNO> <inOut>" moves a bus, "version <n>" sets the version that update.xml offers, "quit"
 * stops. SMS codes are printed here.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.TreeMap;

@SuppressWarnings("unchecked")
public class Server {

    private static final String APK_DIR = "/ECar/Android/itg/Passenger/";

    final Map<String, Object> data;
    private final HttpServer http;
    private final BusServer bus;
    private final Random random = new Random();

    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> approvals = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> messages = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> addresses = new HashMap<>();
    private final Map<String, byte[]> headPictures = new HashMap<>();
    private final Map<String, double[]> positions = new HashMap<>();
    private final List<Map<String, Object>> busOrders = new ArrayList<>();
    private final Map<String, String> busyDrivers = new HashMap<>();
    private int nextId = 1000;
    private int updateVersion;

    public Server(int httpPort, int tcpPort, String dataFile) throws IOException {
        data = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        for (Object o : list(data, "users")) {
            Map<String, Object> user = new LinkedHashMap<>((Map<String, Object>) o);
            users.put((String) user.get("Phone"), user);
        }
        updateVersion = num(map(data, "update").get("version")).intValue();
        http = HttpServer.create(new InetSocketAddress(httpPort), 0);
        http.createContext("/", this::serve);
        http.start();
        bus = new BusServer(tcpPort, map(data, "bus"));
    }

    /** Starts on free ports with the data file beside the sources. */
    public static Server startForTests() throws IOException {
        return new Server(0, 0, "stubs/server/data.json");
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int tcpPort() {
        return bus.port();
    }

    public void stop() {
        http.stop(0);
        bus.stop();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: standin.Server <httpPort> <tcpPort> [data.json]");
            System.exit(2);
        }
        Server server = new Server(Integer.parseInt(args[0]), Integer.parseInt(args[1]),
                args.length > 2 ? args[2] : "stubs/server/data.json");
        System.out.println("HTTP on " + server.httpPort() + ", bus TCP on " + server.tcpPort()
                + ". Commands: next <OId> | bus <carID> <staNO> <inOut> | version <n> | quit");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = console.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            try {
                if (words[0].equals("next") && words.length > 1) {
                    System.out.println(words[1] + " -> status " + server.advance(words[1]));
                } else if (words[0].equals("bus") && words.length > 3) {
                    server.bus().moveBus(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
                } else if (words[0].equals("version") && words.length > 1) {
                    server.setUpdateVersion(Integer.parseInt(words[1]));
                } else if (words[0].equals("quit")) {
                    server.stop();
                    return;
                }
            } catch (RuntimeException e) {
                System.out.println(e.getMessage());
            }
        }
        // The input ended (started in the background): it serves on until its process is ended.
    }

    // ---------------------------------------------------------------- the drivers' side and tests

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized void setUpdateVersion(int version) {
        updateVersion = version;
    }

    public synchronized Map<String, Object> order(String oId) {
        return orders.get(oId);
    }

    public synchronized List<Map<String, Object>> orders() {
        return new ArrayList<>(orders.values());
    }

    public synchronized Map<String, Object> approval(String aId) {
        return approvals.get(aId);
    }

    public synchronized List<Map<String, Object>> approvals() {
        return new ArrayList<>(approvals.values());
    }

    public synchronized Map<String, Object> user(String phone) {
        return users.get(phone);
    }

    public synchronized List<Map<String, Object>> messagesOf(String phone) {
        return messages.computeIfAbsent(phone, k -> new ArrayList<>());
    }

    public synchronized List<Map<String, Object>> addressesOf(String phone) {
        return addresses.computeIfAbsent(phone, k -> new ArrayList<>());
    }

    public synchronized byte[] headPicture(String phone) {
        return headPictures.get(phone);
    }

    public synchronized List<Map<String, Object>> busOrders() {
        return busOrders;
    }

    public BusServer bus() {
        return bus;
    }

    /** Sends a message to the user, as the back office does; returns its MsgId. */
    public synchronized String notify(String phone, int type, String title, String content, String aId) {
        String id = "M" + (++nextId);
        messagesOf(phone).add(0, obj("MsgId", id, "Type", type, "Time", serverTime(new Date()), "TipType", 0,
                "IsRead", 0, "IsSure", 0, "OId", "", "Title", title, "Content", content, "AId", aId));
        return id;
    }

    /**
     * Moves an order on as its driver would: 1 calling → 2 a driver accepted (0 for a booking),
     * 0 → 2, 2 → 3 arrived, 3 → 4 under way, 4 → 6 ended with the fare. Returns the new status;
     * an order that no free driver can take stays calling and is handed to manual dispatch.
     */
    public synchronized int advance(String oId) {
        Map<String, Object> o = orders.get(oId);
        if (o == null) {
            throw new IllegalArgumentException("no order " + oId);
        }
        int status = num(o.get("Status")).intValue();
        switch (status) {
            case 1:
                Map<String, Object> driver = nearestFreeDriver(num(o.get("CarType")).intValue(),
                        num(o.get("Lat")).doubleValue(), num(o.get("Lng")).doubleValue());
                if (driver == null) {
                    o.put("SearchStatus", 2);
                    return status;
                }
                busyDrivers.put((String) driver.get("Pid"), oId);
                o.put("DriverPid", driver.get("Pid"));
                o.put("DriverName", driver.get("Name"));
                o.put("DPhone", driver.get("phone"));
                o.put("WorkUnit", driver.get("workUnit"));
                o.put("Card", driver.get("Card"));
                o.put("CarBrand", driver.get("CarBrand"));
                o.put("DriverLat", driver.get("Lat"));
                o.put("DriverLng", driver.get("Lng"));
                status = num(o.get("OType")).intValue() == 1 ? 2 : 0;
                break;
            case 0:
                status = 2;
                break;
            case 2:
                o.put("DriverLat", o.get("Lat"));
                o.put("DriverLng", o.get("Lng"));
                status = 3;
                break;
            case 3:
                o.put("SSTime", serverTime(new Date()));
                status = 4;
                break;
            case 4:
            case 5:
                finishTrip(o);
                status = 6;
                break;
            default:
                throw new IllegalStateException("order " + oId + " is " + status);
        }
        o.put("Status", status);
        return status;
    }

    private void finishTrip(Map<String, Object> o) {
        Date end = new Date();
        o.put("SETime", serverTime(end));
        int oType = num(o.get("OType")).intValue();
        double km = oType == 4 || oType == 5 ? 0 : distanceKm(num(o.get("Lat")).doubleValue(), num(o.get("Lng")).doubleValue(),
                num(o.get("DLat")).doubleValue(), num(o.get("DLng")).doubleValue());
        List<Object> details = new ArrayList<>();
        double total = fare(num(o.get("CarType")).intValue(), oType, km, details);
        Date start = parseServerTime((String) o.get("SSTime"));
        o.put("StriveTime", start == null ? 0 : (end.getTime() - start.getTime()) / 1000);
        o.put("Mileage", round(km * 1000));
        o.put("Expenses", total);
        o.put("ChargeDetis", details);
        o.put("PayState", 0);
        o.put("PayStateName", "未支付");
        busyDrivers.remove((String) o.get("DriverPid"));
        notify((String) o.get("PPhone"), 3, "支付通知", "您的行程已结束，费用" + total + "元，请及时支付。", "");
    }

    // ------------------------------------------------------------------------------------ helpers

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) {
            m.put((String) kv[k], kv[k + 1]);
        }
        return m;
    }

    static Map<String, Object> map(Map<String, Object> m, String key) {
        return (Map<String, Object>) m.get(key);
    }

    static List<Object> list(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? new ArrayList<>() : (List<Object>) v;
    }

    static Number num(Object v) {
        if (v instanceof Number) {
            return (Number) v;
        }
        if (v instanceof String && !((String) v).isEmpty()) {
            return Double.valueOf((String) v);
        }
        return 0;
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.sin(Math.toRadians(lat1 - lat2) / 2);
        double b = Math.sin(Math.toRadians(lng1 - lng2) / 2);
        double h = a * a + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * b * b;
        return 2 * 6378.137 * Math.asin(Math.sqrt(h));
    }

    private static SimpleDateFormat utc(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    /** Times the server writes: UTC "yyyy/MM/dd HH:mm:ss". */
    static String serverTime(Date date) {
        return utc("yyyy/MM/dd HH:mm:ss").format(date);
    }

    static Date parseServerTime(String s) {
        try {
            return s == null || s.isEmpty() ? null : utc("yyyy/MM/dd HH:mm:ss").parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Times the app writes ("yyyy-MM-dd HH:mm:ss", UTC) in the server's form. */
    static String fromAppTime(String s) {
        return s == null ? "" : s.replace('-', '/');
    }

    private String newId(String prefix) {
        return prefix + (++nextId);
    }

    private Map<String, Object> carType(int type) {
        for (Object o : list(data, "carTypes")) {
            if (num(((Map<String, Object>) o).get("CarType")).intValue() == type) {
                return (Map<String, Object>) o;
            }
        }
        return (Map<String, Object>) list(data, "carTypes").get(0);
    }

    /** The fare of a trip of km in the car type; a day or half-day rent costs its package. */
    private double fare(int carType, int oType, double km, List<Object> details) {
        Map<String, Object> type = carType(carType);
        if (oType == 4 || oType == 5) {
            double rent = num(type.get(oType == 4 ? "DayRent" : "HalfDayRent")).doubleValue();
            details.add(obj("ChrType", 3, "ChrName", oType == 4 ? "日租套餐" : "半日租套餐", "ChrParmaVal", "", "ChrValue", rent));
            return rent;
        }
        double start = num(type.get("Start")).doubleValue();
        double mileage = round(km * num(type.get("PerKm")).doubleValue());
        details.add(obj("ChrType", 1, "ChrName", "起步价", "ChrParmaVal", "", "ChrValue", start));
        details.add(obj("ChrType", 2, "ChrName", "里程费", "ChrParmaVal", String.format(Locale.US, "%.1f公里", km), "ChrValue", mileage));
        return round(start + mileage);
    }

    private Map<String, Object> nearestFreeDriver(int carType, double lat, double lng) {
        Map<String, Object> best = null;
        double bestKm = Double.MAX_VALUE;
        for (Object o : list(data, "drivers")) {
            Map<String, Object> d = (Map<String, Object>) o;
            if (busyDrivers.containsKey(d.get("Pid")) || (carType != 0 && num(d.get("CarType")).intValue() != carType)) {
                continue;
            }
            double km = distanceKm(lat, lng, num(d.get("Lat")).doubleValue(), num(d.get("Lng")).doubleValue());
            if (km < bestKm) {
                bestKm = km;
                best = d;
            }
        }
        return best;
    }

    private boolean anyDriverOf(int carType) {
        for (Object o : list(data, "drivers")) {
            if (num(((Map<String, Object>) o).get("CarType")).intValue() == carType) {
                return true;
            }
        }
        return false;
    }

    private Map<String, Object> userOrDefault(String phone) {
        Map<String, Object> user = users.get(phone);
        if (user == null) {
            user = new LinkedHashMap<>(map(data, "defaultUser"));
            user.put("Phone", phone);
            user.put("Nick", "");
            users.put(phone, user);
        }
        return user;
    }

    private Map<String, Object> privilege(String phone) {
        Object kind = userOrDefault(phone).get("Privilege");
        return kind == null ? null : map(map(data, "privileges"), (String) kind);
    }

    private Map<String, Object> module(String phone, int bisType) {
        Map<String, Object> privilege = privilege(phone);
        if (privilege != null) {
            for (Object o : list(privilege, "Modules")) {
                if (num(((Map<String, Object>) o).get("BisType")).intValue() == bisType) {
                    return (Map<String, Object>) o;
                }
            }
        }
        return null;
    }

    private static Map<String, Object> fail(int errNo, String msg, Object... extra) {
        Map<String, Object> m = obj("ErrNo", errNo, "Msg", msg, "ErrMsg", msg);
        m.putAll(obj(extra));
        return m;
    }

    private static Map<String, Object> denied(Object... extra) {
        return fail(241, "验证失效,请重新登录", extra);
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = obj("ErrNo", 0, "Msg", "", "ErrMsg", "");
        m.putAll(obj(kv));
        return m;
    }

    /** One request: its "data" keys, read without regard to case. */
    static final class Req {
        final TreeMap<String, Object> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        String base;

        String str(String key) {
            Object v = p.get(key);
            if (v == null) {
                return "";
            }
            if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
                return String.valueOf(((Double) v).longValue());
            }
            return String.valueOf(v);
        }

        int integer(String key) {
            return num(p.get(key)).intValue();
        }

        double dbl(String key) {
            return num(p.get(key)).doubleValue();
        }
    }

    /** The phone of a request whose token was issued to it (phone or userID), else null. */
    private String auth(Req r) {
        String phone = r.str("phone").isEmpty() ? r.str("userID") : r.str("phone");
        return !phone.isEmpty() && phone.equals(tokens.get(r.str("token"))) ? phone : null;
    }

    // --------------------------------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String lower = path.toLowerCase(Locale.ROOT);
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + httpPort());
            if (lower.endsWith("/serviceprotocol.aspx") || lower.endsWith("/questionandhelp.aspx")) {
                boolean terms = lower.endsWith("/serviceprotocol.aspx");
                send(ex, 200, "text/html; charset=utf-8", page(terms ? "用户服务协议" : "问题帮助", terms
                        ? "使用本应用叫车即表示您同意按约定时间上车、按实际里程支付车费，并文明乘车。"
                        : "下单后请保持手机畅通；如需取消订单，请在司机到达前操作；费用疑问请联系客服。").getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (lower.equals((APK_DIR + "update.xml").toLowerCase(Locale.ROOT))) {
                send(ex, 200, "text/xml; charset=utf-8", updateXml(base).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (lower.startsWith((APK_DIR + "ProgramFile/").toLowerCase(Locale.ROOT))) {
                send(ex, 200, "application/vnd.android.package-archive", updateFile());
                return;
            }
            if (lower.startsWith("/headpicture/")) {
                byte[] picture = headPicture(path.substring("/headpicture/".length()).replace(".png", ""));
                send(ex, picture == null ? 404 : 200, "image/png", picture == null ? new byte[0] : picture);
                return;
            }
            Req r = new Req();
            r.base = base;
            String query = "POST".equals(ex.getRequestMethod()) ? new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)
                    : ex.getRequestURI().getRawQuery();
            String json = formValue(query, "data");
            if (json != null && !json.trim().isEmpty()) {
                r.p.putAll((Map<String, Object>) Json.parse(json));
            }
            Object reply;
            synchronized (this) {
                reply = handle(lower, r);
            }
            if (reply == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 200, "application/json; charset=utf-8",
                    Json.write(fail(1, "请求错误: " + e.getMessage())).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String page(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>"
                + title + "</h2><p>" + text + "</p></body></html>";
    }

    private synchronized String updateXml(String base) {
        Map<String, Object> u = map(data, "update");
        return "<update><version>" + updateVersion + "</version><CheckInterval>" + u.get("CheckInterval")
                + "</CheckInterval><BaseUri>" + base + APK_DIR + "ProgramFile/</BaseUri><Payload>" + u.get("Payload")
                + "</Payload></update>";
    }

    /** The update file: a made-up package of the size the data file gives. */
    private byte[] updateFile() {
        byte[] bytes = new byte[num(map(data, "update").get("size")).intValue()];
        for (int k = 0; k < bytes.length; k++) {
            bytes[k] = (byte) (k * 31 + updateVersion);
        }
        return bytes;
    }

    private static String formValue(String form, String key) throws IOException {
        if (form == null) {
            return null;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Object handle(String path, Req r) {
        switch (path) {
            case "/getsmscode.aspx": return smsCode(r);
            case "/passenger/login.aspx": return login(r);
            case "/passenger/getprivilige.aspx": return getPrivilige(r);
            case "/passenger/getuserinfo.aspx": return getUserInfo(r);
            case "/passenger/updateuserinfo.aspx": return updateUserInfo(r);
            case "/upheadpicture.aspx": return upHeadPicture(r);
            case "/getsyscode.aspx": return getSysCode(r);
            case "/passenger/getuplocationinfo.aspx": return positionReport(r);
            case "/passenger/getdriverinfo.aspx": return getDriverInfo(r);
            case "/passenger/getestimateinfo.aspx": return getEstimateInfo(r);
            case "/passenger/generateorder.aspx": return generateOrder(r);
            case "/getcurrentorder.aspx": return getCurrentOrder(r);
            case "/passenger/getorder.aspx": return getOrder(r);
            case "/passenger/cancelorder.aspx": return cancelOrder(r);
            case "/passenger/getorderresult.aspx": return getOrderResult(r);
            case "/passenger/uppayresult.aspx": return upPayResult(r);
            case "/passenger/upevaluateresult.aspx": return upEvaluateResult(r);
            case "/gettripevaluate.aspx": return getTripEvaluate(r);
            case "/getorderlist.aspx": return getOrderList(r);
            case "/getorderinfo.aspx": return getOrderInfo(r);
            case "/passenger/research.aspx": return research(r);
            case "/passenger/getfavoriteaddress.aspx": return getFavoriteAddress(r);
            case "/passenger/addfavoriteaddress.aspx": return addFavoriteAddress(r);
            case "/passenger/updatefavoriteaddress.aspx": return updateFavoriteAddress(r);
            case "/passenger/deletefavoriteaddress.aspx": return deleteFavoriteAddress(r);
            case "/getapvlist.aspx": return getApvList(r);
            case "/getucorderapvinfo.aspx": return getUCOrderApvInfo(r);
            case "/upapvresult.aspx": return upApvResult(r);
            case "/getnotifymessage.aspx": return getNotifyMessage(r);
            case "/upmessageread.aspx": return upMessageRead(r);
            case "/passenger/getbusroute.aspx": return commute().getBusRoute(r);
            case "/passenger/getbusroutestations.aspx": return commute().getBusRouteStations(r);
            case "/passenger/getbusstation.aspx": return commute().getBusStation(r);
            case "/passenger/getbusorderlist.aspx": return commute().getBusOrderList(r);
            case "/passenger/geteticket.aspx": return commute().getEticket(r);
            case "/passenger/getresidualticket.aspx": return commute().getResidualTicket(r);
            case "/passenger/generatebusorder.aspx": return commute().generateBusOrder(r);
            case "/passenger/getpayparams.aspx": return getPayParams(r);
            default: return null;
        }
    }

    // ---------------------------------------------------------------------------- account, codes

    private Object smsCode(Req r) {
        String phone = r.str("phone");
        if (!phone.matches("\\d{11}")) {
            return fail(1, "手机号码格式错误");
        }
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return ok();
    }

    private Object login(Req r) {
        String phone = r.str("phone");
        String code = smsCodes.get(phone);
        if (code == null || !code.equals(r.str("checkCode"))) {
            return fail(1, "验证码错误");
        }
        smsCodes.remove(phone);
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
        tokens.put(token, phone);
        userOrDefault(phone);
        if (!messages.containsKey(phone)) {
            notify(phone, 92, "温馨提示", "欢迎使用掌上公务车，祝您出行愉快！", "");
        }
        return ok("Token", token);
    }

    private Object getPrivilige(Req r) {
        String phone = auth(r);
        if (phone == null) {
            return denied();
        }
        Map<String, Object> privilege = privilege(phone);
        if (privilege == null) {
            return fail(242, "您的账号当前无权限!");
        }
        return ok("Flag", 0, "Config", privilege.get("Config"), "Modules", privilege.get("Modules"));
    }

    private Object getUserInfo(Req r) {
        String phone = auth(r);
        if (phone == null) {
            return denied();
        }
        Map<String, Object> u = userOrDefault(phone);
        Map<String, Object> info = ok();
        for (String key : new String[]{"Nick", "HeadUrl", "Age", "Industry", "Corp", "Employ", "UserSign"}) {
            info.put(key, u.get(key) == null ? "" : u.get(key));
        }
        info.put("Phone", phone);
        info.put("Level", u.get("Level") == null ? 5.0 : u.get("Level"));
        info.put("Gender", num(u.get("Gender")));
        info.put("AuthState", 1);
        return info;
    }

    private Object updateUserInfo(Req r) {
        String phone = auth(r);
        if (phone == null) {
            return denied();
        }
        Map<String, Object> u = userOrDefault(phone);
        Object info = r.p.get("userInfo");
        if (info instanceof Map) {
            for (String key : new String[]{"Nick", "Gender", "Age", "Industry", "Corp", "Employ", "UserSign"}) {
                Object v = ((Map<String, Object>) info).get(key);
                if (v != null) {
                    u.put(key, v);
                }
            }
        }
        return ok();
    }

    private Object upHeadPicture(Req r) {
        String phone = auth(r);
        if (phone == null) {
            return denied("HeadUrl", "");
        }
        byte[] picture;
        try {
            picture = Base64.getMimeDecoder().decode(r.str("picdata"));
        } catch (IllegalArgumentException e) {
            picture = new byte[0];
        }
        if (picture.length < 8 || (picture[1] != 'P' && picture[0] != (byte) 0xFF)) {
            return fail(1, "图片数据错误", "HeadUrl", "");
        }
        headPictures.put(phone, picture);
        String url = r.base + "/HeadPicture/" + phone + ".png";
        userOrDefault(phone).put("HeadUrl", url);
        return ok("HeadUrl", url);
    }

    private Object getSysCode(Req r) {
        if (auth(r) == null) {
            return denied();
        }
        List<Object> codes = new ArrayList<>();
        for (Object o : list(data, "sysCodes")) {
            String type = (String) ((Map<String, Object>) o).get("CodeType");
            if (r.str("codeType").isEmpty() || r.str("codeType").equals(type)) {
                codes.add(o);
            }
        }
        return ok("Codes", codes, "Params", new ArrayList<>());
    }

    private Object getPayParams(Req r) {
        String phone = auth(r);
        if (phone == null) {
            return denied();
        }
        Map<String, Object> o = orders.get(r.str("oId"));
        if (o == null || !phone.equals(o.get("PPhone")) || num(o.get("Status")).intValue() != 6) {
            return fail(1, "订单不可支付");
        }
        return ok("OId", o.get("OId"), "PayType", r.integer("payType"), "Amount", o.get("Expenses"),
                "PrepayId", "wx" + o.get("OId") + r.integer("payType"), "NonceStr", Long.toHexString(random.nextLong()),
                "TimeStamp", System.currentTimeMillis() / 1000);
    }

    // ------------------------------------------------------------------------------ ride hailing

    private Object positionReport(Req r) {
        String phone = r.str("phone");
        positions.put(phone.isEmpty() ? "" : phone, new double[]{r.dbl("lat"), r.dbl("lng")});
        return ok();
    }

    public synchronized double[] position(String phone) {
        return positions.get(phone);
    }

    private Object getDriverInfo(Req r) {
        double lat = r.dbl("lat") != 0 ? r.dbl("lat") : r.dbl("clat");
        double lng = r.dbl("lng") != 0 ? r.dbl("lng") : r.dbl("clng");
        List<Object> drivers = new ArrayList<>();
        double nearest = Double.MAX_VALUE;
        for (Object o : list(data, "drivers")) {
            Map<String, Object> d = (Map<String, Object>) o;
            double km = distanceKm(lat, lng, num(d.get("Lat")).doubleValue(), num(d.get("Lng")).doubleValue());
            if (busyDrivers.containsKey(d.get("Pid")) || km > 10) {
                continue;
            }
            nearest = Math.min(nearest, km);
            drivers.add(obj("Name", d.get("Name"), "Lat", d.get("Lat"), "Lng", d.get("Lng"), "Card", d.get("Card"),
                    "CardType", String.valueOf(d.get("CarType")), "Pid", d.get("Pid")));
        }
        int minutes = drivers.isEmpty() ? 0 : (int) Math.max(1, Math.ceil(nearest * 2));
        return ok("ArriveTime", minutes, "Drivers", drivers);
    }

    private Object getEstimateInfo(Req r) {
        if (auth(r) == null) {
            return denied();
        }
        int oType = r.integer("oType");
        boolean rental = oType == 4 || oType == 5;
        if (!rental && r.dbl("dLat") == 0 && r.dbl("dLng") == 0) {
            return ok("Mileage", 0, "StriveTotal", 0);
        }
        double km = rental ? 0 : distanceKm(r.dbl("sLat"), r.dbl("sLng"), r.dbl("dLat"), r.dbl("dLng"));
        return ok("Mileage", round(km * 1000), "StriveTotal", fare(r.integer("carType"), oType, km, new ArrayList<>()));
    }

    private boolean hasLiveOrder(String phone) {
        for (Map<String, Object> o : orders.values()) {
            int status = num(o.get("Status")).intValue();
            if (phone.equals(o.get("PPhone")) && status >= 0 && status <= 5) {
                return true;
            }
        }
        return false;
    }

    private Map<String, Object> newOrder(String phone, int oType, int bisType, int carType, String oTime,
                                         double lat, double lng, String src, double dLat, double dLng, String dest,
                                         String tgtName, String tgtPhone) {
        String now = serverTime(new Date());
        Map<String, Object> o = obj("OId", newId("O"), "OType", oType, "OCTime", now, "OcTime", now, "CreateTime", now,
                "OTime", oTime.isEmpty() ? now : oTime, "BisType", bisType, "CarType", carType, "Lat", lat, "Lng", lng,
                "SrcAdr", src, "DLat", dLat, "DLng", dLng, "DestAdr", dest, "PPhone", phone, "DPhone", "",
                "Status", 1, "SearchStatus", 0, "SSTime", "", "SETime", "", "StriveTime", 0, "Wait", 0, "Mileage", 0.0,
                "Expenses", 0.0, "DriverName", "", "WorkUnit", "", "Card", "", "CarBrand", "", "Reason", 0, "Desc", "",
                "Evaluate", 0, "PayState", 0, "PayStateName", "", "TgtName", tgtName, "TgtPhone", tgtPhone);
        orders.put((String) o.get("OId"), o);
        return o;
    }

    private Object generateOrder(Req r) {
        String phone = auth(r);
        if (phone == null) {
            return denied();
        }
        Map<String, Object> user = userOrDefault(phone);
        if (Boolean.TRUE.equals(user.get("Disabled"))) {
            return fail(240, "您的账号已禁用");
        }
        if (privilege(phone) == null) {
            return fail(242, "您的账号当前无权限!");
        }
        int bisType = r.integer("bisType");
        if (module(phone, bisType) == null) {
            return fail(10004, "您没有权限下此类型订单");
        }
        if (hasLiveOrder(phone)) {
            return fail(10005, "您存在未完成订单");
        }
        String oTime = fromAppTime(r.str("oTime"));
        String tgtName = r.str("tgtName");
        String tgtPhone = r.str("tgtPhone").isEmpty() ? phone : r.str("tgtPhone");
        if (bisType == 11) {
            String aId = newId("A");
            String now = serverTime(new Date());
            Map<String, Object> trip = obj("UCReason", r.str("ucReason"), "UCTime", oTime.isEmpty() ? now : oTime,
                    "BisType", bisType, "CarType", r.integer("carType"), "OType", r.integer("oType"),
                    "Lat", r.dbl("slat"), "Lng", r.dbl("slng"), "SrcAdr", r.str("srcAdr"), "DLat", r.dbl("dLat"),
                    "DLng", r.dbl("dLng"), "DestAdr", r.str("destAdr"), "PName", tgtName, "PPone", tgtPhone);
            String approver = (String) (user.get("Approver") == null ? phone : user.get("Approver"));
            List<Object> flow = new ArrayList<>();
            flow.add(obj("ApvPerName", userOrDefault(approver).get("Nick"), "ApvState", "1", "ApvStateDes", "待审批",
                    "ApvReason", "", "ApvTime", ""));
            approvals.put(aId, obj("AId", aId, "AType", 1, "CTime", now, "Status", 1, "Applicant", user.get("Nick"),
                    "Department", user.get("Department"), "Research", 0, "OId", "", "UcOrderInfo", trip,
                    "ApvDetail", flow, "ApplicantPhone", phone, "ApproverPhone", approver));
            notify(approver, 4, "审批", user.get("Nick") + "提交了用车申请，请及时审批。", aId);
            return ok("CreateTime", now, "OId", "", "IsApv", 1, "AId", aId);
        }
        Map<String, Object> o = newOrder(phone, r.integer("oType"), bisType, r.integer("carType"), oTime,
                r.dbl("slat"), r.dbl("slng"), r.str("srcAdr"), r.dbl("dLat"), r.dbl("dLng"), r.str("destAdr"), tgtName, tgtPhone);
        return ok("CreateTime", o.get("CreateTime"), "OId", o.get("OId"), "IsApv", 0, "AId", "");
    }

    private Map<String, Object> ownOrder(Req r, String phone) {
        Map<String, Object> o = orders.get(r.str("oId"));
        return o != null && phone.equals(o.get("PPhone")) ? o : null;
    }

    private Object getCurrentOrder(Req r) {
        String phone = auth(r);
        if (phone == null) {
            return denied();
        }
        List<Map<String, Object>> all = new ArrayList<>(orders.values());
        Collections.reverse(all);
        for (Map<String, Object> o : all) {
            int status = num(o.get("Status")).intValue();
            if (phone.equals(o.get("PPhone")) && status >= 1 && status <= 5) {
                return ok("orderinfo", o);
            }
        }
        return fail(1, "没有未完成的订单");
    }

    private Object getOrder(Req r) {
        String phone = auth(r);
        if (phone == null) {
            return denied();
        }
        Map<String, Object> o = ownOrder(r, phone);
        if (o == null) {
            return fail(1, "订单不存在");
        }
        int status = num(o.get("Status")).intValue();
        List<Object> driverInfo = new ArrayList<>();
        if (!"".equals(o.get("DPhone"))) {
            driverInfo.add(obj("Pid", o.get("DriverPid"), "Name", o.get("DriverName"), "phone", o.get("DPhone"),
                    "workUnit", o.get("WorkUnit"), "Card", o.get("Card"), "CarType", String.valueOf(o.get("CarType")),
                    "CarBrand", o.get("CarBrand"), "Lat", o.get("DriverLat"), "Lng", o.get("DriverLng")));
        }
        int notified = 0;
        for (Object d : list(data, "drivers")) {
            if (!busyDrivers.containsKey(((Map<String, Object>) d).get("Pid"))
                    && num(((Map<String, Object>) d).get("CarType")).intValue() == num(o.get("CarType")).intValue()) {
                notified++;
            }
        }
        return ok("OId", o.get("OId"), "Status", status, "OrType", String.valueOf(o.get("OType")),
                "SearchStatus", o.get("SearchStatus"), "StriveTime", String.valueOf(o.get("StriveTime")), "Wait", 0,
                "Driver_num", notified, "Driver_num_pk", 0, "OrderStateForClient", status, "DriverInfo", driverInfo);
    }

    private Object cancelOrder(Req r) {
        String phone = auth(r);
        if (phone == null) {
            return denied();
        }
        Map<String, Object> o = ownOrder(r, phone);
        if (o == null || num(o.get("Status")).intValue() >= 4) {
            return fail(1, "订单不可取消");
        }
        o.put("Status", 102);
        o.put("Reason", r.integer("reason"));
        o.put("Desc", r.str("desc"));
        busyDrivers.remove((String) o.get("DriverPid"));
        return ok();
    }

    private Object getOrderResult(Req r) {
        String phone = auth(r);
        if (phone == null) {
            return denied();
        }
        Map<String, Object> o = ownOrder(r, phone);
        if (o == null || num(o.get("Status")).intValue() != 6 && num(o.get("Status")).intValue() != 100) {
            return fail(1, "订单未结束");
        }
        return ok("OId", o.get("OId"), "Mileage", o.get("Mileage"), "Wait", 0, "StriveTime", o.get("StriveTime"),
                "StriveTotal", o.get("Expenses"), "ChargeDetis", o.get("ChargeDetis"));
    }

    private Object upPayResult(Req r) {
        String phone = auth(r);
        if (phone == null) {
            return denied();
        }
        Map<String, Object> o = ownOrder(r, phone);
        if (o == null) {
            return fail(1, "订单不存在");
        }
        o.put("PayType", r.integer("payType"));
        if (r.integer("payRlt") == 0 && num(o.get("Status")).intValue() == 6) {
            o.put("Status", 100);
            o.put("PayState", 2);
            o.put("PayStateName", "已支付");
            o.put("PayTime", r.str("pTime"));
        } else if (r.integer("payRlt") != 0) {
            o.put("PayStateName", "支付失败");
        }
        return ok();
    }

    private Object upEvaluateResult(Req r) {
        String phone = auth(r);
        if (phone == null) {
            return denied();
        }
        Map<String, Object> o = ownOrder(r, phone);
        if (o == null) {
            return fail(1, "订单不存在");
        }
        o.put("Evaluate", 1);
        o.put("Level", r.dbl("level"));
        o.put("EDesc", r.str("edesc"));
        return ok();
    }

    private Object getTripEvaluate(Req r) {
        String phone = auth(r);
        if (phone == null) {
            return denied();
        }
        Map<String, Object> o = ownOrder(r, phone);
        if (o == null || num(o.get("Evaluate")).intValue() == 0) {
            return fail(1, "该行程尚未评价", "OId", r.str("oId"), "EDesc", "", "Level", 0);
        }
        return ok("OId", o.get("OId"), "EDesc", o.get("EDesc"), "Level", o.get("Level"));
    }

    private Object getOrderList(Req r) {
        String phone = auth(r);
        if (phone == null) {
            return denied();
        }
        int roType = r.integer("roType");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> o : orders.values()) {
            int status = num(o.get("Status")).intValue();
            boolean current = status <= 6;
            if (phone.equals(o.get("PPhone")) && (roType == 1 || roType == 0 || roType == 2 && current
                    || roType == 3 && (status == 100 || status == 101) || roType == 4 && status == 102)) {
                list.add(0, o);
            }
        }
        return ok("Orders", page(list, r));
    }

    /** Rows sNum to eNum, counted from 1 and both included; eNum 0 asks for all. */
    private static List<Object> page(List<Object> rows, Req r) {
        int end = r.integer("eNum");
        if (end <= 0) {
            return rows;
        }
        int start = Math.max(r.integer("sNum"), 1);
        return new ArrayList<>(rows.subList(Math.min(start - 1, rows.size()), Math.min(end, rows.size())));
    }

    private Object getOrderInfo(Req r) {
        String phone = auth(r);
        if (phone == null) {
            return denied();
        }
        Map<String, Object> o = ownOrder(r, phone);
        if (o == null) {
            return fail(1, "订单不存在");
        }
        List<Object> info = new ArrayList<>();
        info.add(o);
        return ok("OrderInfo", info);
    }

    private Object research(Req r) {
        String phone = auth(r);
        if (phone == null) {
            return denied();
        }
        Map<String, Object> a = approvals.get(r.str("aid"));
        if (a == null || !phone.equals(a.get("ApplicantPhone")) || num(a.get("Research")).intValue() != 1) {
            return fail(1, "该申请不可重新寻车");
        }
        Map<String, Object> trip = (Map<String, Object>) a.get("UcOrderInfo");
        String oTime = r.str("otime").isEmpty() ? (String) trip.get("UCTime") : r.str("otime");
        trip.put("UCTime", oTime);
        Map<String, Object> o = newOrder(phone, num(trip.get("OType")).intValue(), 11, num(trip.get("CarType")).intValue(),
                oTime, num(trip.get("Lat")).doubleValue(), num(trip.get("Lng")).doubleValue(), (String) trip.get("SrcAdr"),
                num(trip.get("DLat")).doubleValue(), num(trip.get("DLng")).doubleValue(), (String) trip.get("DestAdr"),
                (String) trip.get("PName"), (String) trip.get("PPone"));
        a.put("Research", 0);
        a.put("OId", o.get("OId"));
        return ok("CreateTime", o.get("CreateTime"), "OId", o.get("OId"));
    }

    // ------------------------------------------------------------------------ favourite addresses

    private Object getFavoriteAddress(Req r) {
        String phone = auth(r);
        if (phone == null) {
            return denied("FAddress", new ArrayList<>());
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> a : addressesOf(phone)) {
            if (r.integer("aType") == 0 || r.integer("aType") == num(a.get("AType")).intValue()) {
                list.add(a);
            }
        }
        return ok("FAddress", list);
    }

    private Object addFavoriteAddress(Req r) {
        String phone = auth(r);
        if (phone == null) {
            return denied();
        }
        int aType = r.integer("aType");
        List<Map<String, Object>> list = addressesOf(phone);
        if (aType == 1 || aType == 2) {
            list.removeIf(a -> num(a.get("AType")).intValue() == aType);
        }
        int aId = ++nextId;
        list.add(obj("AId", aId, "AType", aType, "ALat", r.dbl("aLat"), "ALng", r.dbl("aLng"),
                "AName", r.str("aName"), "ADesc", r.str("aDesc")));
        return ok("AId", aId);
    }

    private Map<String, Object> address(String phone, int aId) {
        for (Map<String, Object> a : addressesOf(phone)) {
            if (num(a.get("AId")).intValue() == aId) {
                return a;
            }
        }
        return null;
    }

    private Object updateFavoriteAddress(Req r) {
        String phone = auth(r);
        if (phone == null) {
            return denied();
        }
        Map<String, Object> a = address(phone, r.integer("aid"));
        if (a == null) {
            return fail(1, "地址不存在");
        }
        a.put("ALat", r.dbl("aLat"));
        a.put("ALng", r.dbl("aLng"));
        a.put("AName", r.str("aName"));
        a.put("ADesc", r.str("aDesc"));
        return ok();
    }

    private Object deleteFavoriteAddress(Req r) {
        String phone = auth(r);
        if (phone == null) {
            return denied();
        }
        Map<String, Object> a = address(phone, r.integer("aid"));
        if (a == null) {
            return fail(1, "地址不存在");
        }
        addressesOf(phone).remove(a);
        return ok();
    }

    // --------------------------------------------------------------------- approvals and messages

    /** rType 2: my applications; 4: waiting for my approval; 3: those I have handled. */
    private Object getApvList(Req r) {
        String phone = auth(r);
        if (phone == null) {
            return denied();
        }
        int rType = r.integer("rType");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> a : approvals.values()) {
            boolean pending = num(a.get("Status")).intValue() == 1;
            boolean mine = phone.equals(a.get("ApplicantPhone"));
            boolean toMe = phone.equals(a.get("ApproverPhone"));
            if (rType == 2 && mine || rType == 4 && toMe && pending || rType == 3 && toMe && !pending) {
                list.add(0, obj("AId", a.get("AId"), "AType", a.get("AType"), "CTime", a.get("CTime"),
                        "Status", a.get("Status"), "Applicant", a.get("Applicant"), "Department", a.get("Department")));
            }
        }
        return ok("ApvInfo", page(list, r));
    }

    private Object getUCOrderApvInfo(Req r) {
        String phone = auth(r);
        if (phone == null) {
            return denied();
        }
        Map<String, Object> a = approvals.get(r.str("aid"));
        if (a == null || !phone.equals(a.get("ApplicantPhone")) && !phone.equals(a.get("ApproverPhone"))) {
            return fail(1, "申请不存在");
        }
        Map<String, Object> reply = ok();
        reply.putAll(a);
        return reply;
    }

    private Object upApvResult(Req r) {
        String phone = auth(r);
        if (phone == null) {
            return denied();
        }
        Map<String, Object> a = approvals.get(r.str("aid"));
        int result = r.integer("apvResult");
        if (a == null || num(a.get("Status")).intValue() != 1) {
            return fail(1, "该申请已处理");
        }
        boolean approver = phone.equals(a.get("ApproverPhone")) && (result == 1 || result == 2);
        boolean applicant = phone.equals(a.get("ApplicantPhone")) && result == 3;
        if (!approver && !applicant) {
            return fail(1, "您无权处理该申请");
        }
        String[] states = {"", "已通过", "未通过", "已撤销"};
        a.put("Status", result + 1);
        ((List<Object>) a.get("ApvDetail")).add(obj("ApvPerName", userOrDefault(phone).get("Nick"),
                "ApvState", String.valueOf(result + 1), "ApvStateDes", states[result], "ApvReason", r.str("apvReason"),
                "ApvTime", serverTime(new Date())));
        String applicantPhone = (String) a.get("ApplicantPhone");
        if (result == 1) {
            Map<String, Object> trip = (Map<String, Object>) a.get("UcOrderInfo");
            int carType = num(trip.get("CarType")).intValue();
            if (anyDriverOf(carType)) {
                Map<String, Object> o = newOrder(applicantPhone, num(trip.get("OType")).intValue(), 11, carType,
                        (String) trip.get("UCTime"), num(trip.get("Lat")).doubleValue(), num(trip.get("Lng")).doubleValue(),
                        (String) trip.get("SrcAdr"), num(trip.get("DLat")).doubleValue(), num(trip.get("DLng")).doubleValue(),
                        (String) trip.get("DestAdr"), (String) trip.get("PName"), (String) trip.get("PPone"));
                a.put("OId", o.get("OId"));
                notify(applicantPhone, 4, "审批", "您的用车申请已通过。", (String) a.get("AId"));
            } else {
                a.put("Research", 1);
                notify(applicantPhone, 5, "审批单寻车失败", "您的用车申请已通过，但暂无可派车辆，请重新寻车。", (String) a.get("AId"));
            }
        } else if (result == 2) {
            notify(applicantPhone, 4, "审批", "您的用车申请未通过：" + r.str("apvReason"), (String) a.get("AId"));
        }
        return ok();
    }

    private Object getNotifyMessage(Req r) {
        String phone = auth(r);
        if (phone == null) {
            return denied("Messages", new ArrayList<>());
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> m : messagesOf(phone)) {
            if (r.integer("roType") != 3 || num(m.get("IsRead")).intValue() == 0) {
                list.add(m);
            }
        }
        // The main screen's unread query (rows 1..1) counts every unread message it is given.
        boolean prompt = r.integer("roType") == 3 && r.integer("sNum") == 1 && r.integer("eNum") == 1;
        return ok("Messages", prompt ? list : page(list, r));
    }

    private Object upMessageRead(Req r) {
        String phone = auth(r);
        if (phone == null) {
            return denied();
        }
        for (Map<String, Object> m : messagesOf(phone)) {
            if (m.get("MsgId").equals(r.str("msgId"))) {
                m.put("IsRead", 1);
                return ok();
            }
        }
        return fail(1, "消息不存在");
    }

    // ---------------------------------------------------------------------------- commute buses

    private Commute commute() {
        return new Commute();
    }

    /** The commute (班车) routes, stations, orders and tickets of the data file. */
    private final class Commute {

        private Map<String, Object> station(int id) {
            for (Object o : list(map(data, "commute"), "stations")) {
                if (num(((Map<String, Object>) o).get("StaId")).intValue() == id) {
                    return (Map<String, Object>) o;
                }
            }
            throw new IllegalStateException("no station " + id);
        }

        private List<Map<String, Object>> stationsOf(Map<String, Object> route) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Object id : list(route, "Stations")) {
                list.add(station(num(id).intValue()));
            }
            return list;
        }

        private Map<String, Object> route(int rId) {
            for (Object o : list(map(data, "commute"), "routes")) {
                if (num(((Map<String, Object>) o).get("RId")).intValue() == rId) {
                    return (Map<String, Object>) o;
                }
            }
            return null;
        }

        private void putStation(Map<String, Object> target, String prefix, Map<String, Object> s) {
            target.put(prefix + "Id", s.get("StaId"));
            target.put(prefix + "Name", s.get("StaName"));
            target.put(prefix + "Lat", s.get("StaLat"));
            target.put(prefix + "Lng", s.get("StaLng"));
        }

        /** A route as GetBusRoute lists it, boarding at from and leaving at to. */
        private Map<String, Object> view(Map<String, Object> route, Map<String, Object> from, Map<String, Object> to) {
            List<Map<String, Object>> stations = stationsOf(route);
            Map<String, Object> v = obj("RId", route.get("RId"), "RName", route.get("RName"), "BisType", route.get("BisType"),
                    "UpDown", route.get("UpDown"), "TicPrices", route.get("TicPrices"), "Shifts", route.get("Shifts"));
            putStation(v, "Bsta", stations.get(0));
            putStation(v, "Esta", stations.get(stations.size() - 1));
            putStation(v, "Ssta", from == null ? stations.get(0) : from);
            putStation(v, "Dsta", to == null ? stations.get(stations.size() - 1) : to);
            return v;
        }

        /** sStaType 1: routes from sStaName to dStaName; 2: all routes; 3: the recommended ones. */
        Object getBusRoute(Req r) {
            if (auth(r) == null) {
                return denied();
            }
            List<Object> types = r.p.get("bisTypes") instanceof List ? (List<Object>) r.p.get("bisTypes") : new ArrayList<>();
            int kind = r.integer("sStaType");
            List<Object> routes = new ArrayList<>();
            for (Object o : list(map(data, "commute"), "routes")) {
                Map<String, Object> route = (Map<String, Object>) o;
                if (!types.isEmpty() && !types.contains((long) num(route.get("BisType")).intValue())) {
                    continue;
                }
                if (kind == 1) {
                    Map<String, Object> from = null;
                    for (Map<String, Object> s : stationsOf(route)) {
                        if (s.get("StaName").equals(r.str("sStaName"))) {
                            from = s;
                        } else if (from != null && s.get("StaName").equals(r.str("dStaName"))) {
                            routes.add(view(route, from, s));
                            break;
                        }
                    }
                } else if (kind == 2 || routes.size() < 2) {
                    routes.add(view(route, null, null));
                }
            }
            return ok("Routes", routes);
        }

        Object getBusRouteStations(Req r) {
            if (auth(r) == null) {
                return denied();
            }
            Map<String, Object> route = route(r.integer("rid"));
            if (route == null) {
                return fail(1, "线路不存在");
            }
            List<Object> stations = new ArrayList<>();
            for (Map<String, Object> s : stationsOf(route)) {
                if (r.str("staDesc").isEmpty() || ((String) s.get("StaName")).contains(r.str("staDesc"))) {
                    stations.add(obj("StaId", s.get("StaId"), "StaName", s.get("StaName"), "StaLat", s.get("StaLat"),
                            "StaLng", s.get("StaLng"), "UpDown", route.get("UpDown")));
                }
            }
            return ok("RName", route.get("RName"), "Stations", stations);
        }

        Object getBusStation(Req r) {
            if (auth(r) == null) {
                return denied();
            }
            List<Object> stations = new ArrayList<>();
            for (Object o : list(map(data, "commute"), "stations")) {
                String name = (String) ((Map<String, Object>) o).get("StaName");
                if (r.str("staDesc").isEmpty() || name.contains(r.str("staDesc"))) {
                    stations.add(obj("StaName", name));
                }
            }
            return ok("Stations", stations);
        }

        Object getBusOrderList(Req r) {
            String phone = auth(r);
            if (phone == null) {
                return denied();
            }
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> o : busOrders) {
                if (phone.equals(o.get("Pphone"))) {
                    list.add(0, o);
                }
            }
            return ok("Orders", page(list, r));
        }

        private Map<String, Object> shift(Map<String, Object> route, int sId) {
            for (Object s : list(route, "Shifts")) {
                if (num(((Map<String, Object>) s).get("SId")).intValue() == sId) {
                    return (Map<String, Object>) s;
                }
            }
            return null;
        }

        private Map<String, Object> routeOfShift(int sId) {
            for (Object o : list(map(data, "commute"), "routes")) {
                if (shift((Map<String, Object>) o, sId) != null) {
                    return (Map<String, Object>) o;
                }
            }
            return null;
        }

        private int sold(int sId, String date) {
            int n = 0;
            for (Map<String, Object> o : busOrders) {
                if (num(o.get("SId")).intValue() == sId && ((List<Object>) o.get("Dates")).contains(date)) {
                    n++;
                }
            }
            return n;
        }

        /** The days of the month that this user can't buy for the shift: held already, or sold out. */
        Object getResidualTicket(Req r) {
            String phone = auth(r);
            if (phone == null) {
                return denied();
            }
            int sId = r.integer("sid");
            Map<String, Object> route = routeOfShift(sId);
            String month = r.str("month");
            if (route == null || !month.matches("\\d{6}")) {
                return fail(1, "班次不存在");
            }
            int seats = num(shift(route, sId).get("ResSeat")).intValue();
            Calendar cal = Calendar.getInstance();
            cal.clear();
            cal.set(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(4)) - 1, 1);
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            List<Object> tickets = new ArrayList<>();
            for (int m = cal.get(Calendar.MONTH); cal.get(Calendar.MONTH) == m; cal.add(Calendar.DATE, 1)) {
                String date = day.format(cal.getTime());
                boolean held = false;
                for (Map<String, Object> o : busOrders) {
                    held |= phone.equals(o.get("Pphone")) && num(o.get("SId")).intValue() == sId
                            && ((List<Object>) o.get("Dates")).contains(date);
                }
                int remain = seats - sold(sId, date);
                if (held || remain <= 0) {
                    tickets.add(obj("RemainNum", remain, "CanSell", 0, "Data", date + "T00:00:00"));
                }
            }
            return ok("Tickets", tickets);
        }

        /** Buys tickets of a shift for the dates, boarding at sStaId and leaving at dStaId. */
        Object generateBusOrder(Req r) {
            String phone = auth(r);
            if (phone == null) {
                return denied();
            }
            Map<String, Object> route = route(r.integer("rid"));
            Map<String, Object> shift = route == null ? null : shift(route, r.integer("sid"));
            List<Object> dates = r.p.get("dates") instanceof List ? (List<Object>) r.p.get("dates") : new ArrayList<>();
            if (shift == null || dates.isEmpty()) {
                return fail(1, "请选择班次和日期");
            }
            if (module(phone, num(route.get("BisType")).intValue()) == null) {
                return fail(10004, "您没有权限下此类型订单");
            }
            for (Object date : dates) {
                if (sold(r.integer("sid"), (String) date) >= num(shift.get("ResSeat")).intValue()) {
                    return fail(1, date + " 已无余票");
                }
                for (Map<String, Object> o : busOrders) {
                    if (phone.equals(o.get("Pphone")) && num(o.get("SId")).intValue() == r.integer("sid")
                            && ((List<Object>) o.get("Dates")).contains(date)) {
                        return fail(1, date + " 已购票");
                    }
                }
            }
            List<String> sorted = new ArrayList<>();
            for (Object d : dates) {
                sorted.add((String) d);
            }
            Collections.sort(sorted);
            Map<String, Object> o = view(route, station(r.integer("sStaId")), station(r.integer("dStaId")));
            o.remove("Shifts");
            String now = serverTime(new Date());
            o.putAll(obj("OId", newId("B"), "OType", 1, "OcTime", now, "PayStatus", 2, "Dphone", "", "Pphone", phone,
                    "OsDate", sorted.get(0), "OeDate", sorted.get(sorted.size() - 1), "SId", shift.get("SId"),
                    "SsTime", shift.get("SsTime"), "RsTime", shift.get("RsTime"), "Dates", new ArrayList<Object>(sorted)));
            busOrders.add(o);
            return ok("OId", o.get("OId"), "Amount", round(num(route.get("TicPrices")).doubleValue() * sorted.size()));
        }

        Object getEticket(Req r) {
            String phone = auth(r);
            if (phone == null) {
                return denied();
            }
            String udate = r.str("udate");
            String date = udate.length() == 8 ? udate.substring(0, 4) + "-" + udate.substring(4, 6) + "-" + udate.substring(6) : udate;
            for (Map<String, Object> o : busOrders) {
                if (o.get("OId").equals(r.str("oid")) && phone.equals(o.get("Pphone")) && ((List<Object>) o.get("Dates")).contains(date)) {
                    List<Object> tickets = new ArrayList<>();
                    tickets.add(obj("EId", o.get("OId") + "-" + udate, "RName", o.get("RName"), "UpDown", o.get("UpDown"),
                            "BstaName", o.get("BstaName"), "EstaName", o.get("EstaName"), "SstaName", o.get("SstaName"),
                            "DstaName", o.get("DstaName"), "SId", o.get("SId"), "RsTime", o.get("RsTime"),
                            "SsTime", o.get("SsTime"), "TicPrices", o.get("TicPrices"), "EStatus", "1"));
                    return ok("ETickInfo", tickets);
                }
            }
            return fail(1, "当日无电子票");
        }
    }
}
