/*
 * Part of the server stand-in (stubs/server): the public-bus TCP server. It speaks the frame
 * format written in the app's net/ServiceThread, answers each request from the lines, stations
 * and buses of the data file, then closes the connection.
 */
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static standin.Server.distanceKm;
import static standin.Server.list;
import static standin.Server.num;
import static standin.Server.obj;

@SuppressWarnings("unchecked")
public class BusServer {

    private static final Charset GBK = Charset.forName("GBK");

    private final ServerSocket socket;
    private final Map<String, Object> bus;

    BusServer(int port, Map<String, Object> bus) throws IOException {
        this.bus = bus;
        socket = new ServerSocket(port);
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    new Thread(() -> serve(client), "bus-client").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "bus-accept");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return socket.getLocalPort();
    }

    void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private void serve(Socket client) {
        try (Socket s = client) {
            s.setSoTimeout(20000);
            DataInputStream in = new DataInputStream(s.getInputStream());
            if (in.readUnsignedByte() != 0xAA || in.readUnsignedByte() != 0x55) {
                return;
            }
            byte[] header = new byte[8];
            in.readFully(header);
            ByteBuffer head = ByteBuffer.wrap(header);
            head.get();
            int cmd = head.get() & 0xFF;
            head.getShort();
            head.getShort();
            byte[] body = new byte[head.getShort() & 0xFFFF];
            in.readFully(body);
            byte check = 0;
            for (byte b : header) {
                check ^= b;
            }
            for (byte b : body) {
                check ^= b;
            }
            if (check != in.readByte()) {
                return;
            }
            Object reply;
            int replyType = cmd;
            synchronized (this) {
                if (cmd == 0x06) {
                    replyType = 0x04;
                }
                reply = answer(cmd, body);
            }
            if (reply != null) {
                write(s.getOutputStream(), replyType, Json.write(reply).getBytes(GBK));
            }
        } catch (IOException | RuntimeException e) {
            System.out.println("bus request failed: " + e);
        }
    }

    /** Writes the reply in slices of at most 1024 body bytes. */
    static void write(OutputStream out, int subType, byte[] body) throws IOException {
        int slices = Math.max(1, (body.length + 1023) / 1024);
        for (int k = 0; k < slices; k++) {
            int offset = k * 1024;
            int length = Math.min(1024, body.length - offset);
            ByteBuffer bb = ByteBuffer.allocate(length + 11);
            bb.put((byte) 0xAA).put((byte) 0x55);
            bb.put((byte) 0x02).put((byte) subType).putShort((short) slices).putShort((short) (k + 1)).putShort((short) length);
            bb.put(body, offset, length);
            byte check = 0;
            for (int i = 2; i < bb.position(); i++) {
                check ^= bb.get(i);
            }
            bb.put(check);
            out.write(bb.array());
        }
        out.flush();
    }

    private Object answer(int cmd, byte[] body) {
        ByteBuffer b = ByteBuffer.wrap(body);
        switch (cmd) {
            case 0xA3: {
                int condition = body.length > 0 ? body[0] : 0;
                return lines(new String(body, 1, Math.max(0, body.length - 1), GBK).trim(), condition == 1);
            }
            case 0x01:
                return stations(String.valueOf(b.getInt()), b.get());
            case 0x02:
                return stationNames(new String(body, GBK).trim());
            case 0x05: {
                String[] names = new String(body, GBK).split("\0");
                return transfers(names[0], names.length > 1 ? names[1] : "");
            }
            case 0x06:
                return busesByPlate(new String(body, 1, body.length - 1, GBK).trim());
            case 0x21:
                return nearby(b.getInt() / 1e6, b.getInt() / 1e6, b.getInt());
            case 0x54: {
                Map<String, Object> q = (Map<String, Object>) Json.parse(new String(body, GBK));
                return positions(String.valueOf(q.get("rid")), num(q.get("upDown")).intValue());
            }
            case 0x10:
                return new ArrayList<>();
            default:
                return null;
        }
    }

    private List<Map<String, Object>> allLines() {
        List<Map<String, Object>> lines = new ArrayList<>();
        for (Object o : list(bus, "lines")) {
            lines.add((Map<String, Object>) o);
        }
        return lines;
    }

    private Map<String, Object> line(String routeId) {
        for (Map<String, Object> line : allLines()) {
            if (line.get("routeId").equals(routeId)) {
                return line;
            }
        }
        return null;
    }

    /** The line's stations in the direction of travel: 0 as listed, 1 reversed. */
    private List<Map<String, Object>> stationsOf(Map<String, Object> line, int upDown) {
        List<Map<String, Object>> stations = new ArrayList<>();
        for (Object o : list(line, "stations")) {
            if (upDown == 1) {
                stations.add(0, (Map<String, Object>) o);
            } else {
                stations.add((Map<String, Object>) o);
            }
        }
        return stations;
    }

    private Map<String, Object> route(Map<String, Object> line, int upDown) {
        List<Map<String, Object>> stations = stationsOf(line, upDown);
        return obj("lineName", line.get("lineName"), "routeId", line.get("routeId"), "upAndDown", upDown,
                "startStation", stations.get(0).get("name"), "endStation", stations.get(stations.size() - 1).get("name"),
                "startTime", line.get("startTime"), "endTime", line.get("endTime"), "stationCount", stations.size(),
                "ticketPrice", line.get("ticketPrice"));
    }

    /** Both directions of the lines whose name has the text (or, by station, pass a station that has it). */
    private List<Object> lines(String text, boolean byStation) {
        List<Object> routes = new ArrayList<>();
        for (Map<String, Object> line : allLines()) {
            boolean match = ((String) line.get("lineName")).contains(text);
            for (Map<String, Object> s : stationsOf(line, 0)) {
                match |= byStation && ((String) s.get("name")).contains(text);
            }
            if (match) {
                routes.add(route(line, 0));
                routes.add(route(line, 1));
            }
        }
        return routes;
    }

    private List<Object> stations(String routeId, int upDown) {
        List<Object> result = new ArrayList<>();
        Map<String, Object> line = line(routeId);
        if (line == null) {
            return result;
        }
        List<Map<String, Object>> stations = stationsOf(line, upDown);
        for (int k = 0; k < stations.size(); k++) {
            Map<String, Object> s = stations.get(k);
            result.add(obj("stationIndex", k + 1, "stationName", s.get("name"), "stationLatitude", s.get("lat"),
                    "stationLongitude", s.get("lng"), "lineName", line.get("lineName"), "upAndDown", upDown,
                    "stationId", Integer.parseInt(routeId) * 100 + k + 1, "routeId", routeId));
        }
        return result;
    }

    private List<Object> stationNames(String text) {
        LinkedHashSet<Object> names = new LinkedHashSet<>();
        for (Map<String, Object> line : allLines()) {
            for (Map<String, Object> s : stationsOf(line, 0)) {
                if (((String) s.get("name")).contains(text)) {
                    names.add(s.get("name"));
                }
            }
        }
        return new ArrayList<>(names);
    }

    private int indexOf(List<Map<String, Object>> stations, String name) {
        for (int k = 0; k < stations.size(); k++) {
            if (stations.get(k).get("name").equals(name)) {
                return k;
            }
        }
        return -1;
    }

    private static double metres(Map<String, Object> a, Map<String, Object> b) {
        return distanceKm(num(a.get("lat")).doubleValue(), num(a.get("lng")).doubleValue(),
                num(b.get("lat")).doubleValue(), num(b.get("lng")).doubleValue()) * 1000;
    }

    /** One ride on the line from station index on to index off. */
    private Map<String, Object> leg(Map<String, Object> line, int upDown, int on, int off) {
        List<Map<String, Object>> stations = stationsOf(line, upDown);
        double metres = 0;
        for (int k = on; k < off; k++) {
            metres += metres(stations.get(k), stations.get(k + 1));
        }
        return obj("routeName", line.get("lineName"), "routeId", line.get("routeId"), "upAndDown", upDown,
                "takeOnStationIndex", on + 1, "takeOnStationName", stations.get(on).get("name"),
                "takeOffStationIndex", off + 1, "takeOffStationName", stations.get(off).get("name"),
                "distanceToTakeOn", 0, "distanceToDestination", (int) metres,
                "startTime", line.get("startTime"), "endTime", line.get("endTime"),
                "startStation", stations.get(0).get("name"), "endStation", stations.get(stations.size() - 1).get("name"));
    }

    /** Direct rides first, then rides with one change at a shared station. */
    private List<Object> transfers(String from, String to) {
        List<Object> plans = new ArrayList<>();
        for (Map<String, Object> line : allLines()) {
            for (int upDown = 0; upDown < 2; upDown++) {
                List<Map<String, Object>> stations = stationsOf(line, upDown);
                int on = indexOf(stations, from);
                int off = indexOf(stations, to);
                if (on >= 0 && off > on) {
                    List<Object> plan = new ArrayList<>();
                    plan.add(leg(line, upDown, on, off));
                    plans.add(plan);
                }
            }
        }
        for (Map<String, Object> first : allLines()) {
            for (Map<String, Object> second : allLines()) {
                if (first == second) {
                    continue;
                }
                for (int up1 = 0; up1 < 2; up1++) {
                    for (int up2 = 0; up2 < 2; up2++) {
                        List<Map<String, Object>> s1 = stationsOf(first, up1);
                        List<Map<String, Object>> s2 = stationsOf(second, up2);
                        int on = indexOf(s1, from);
                        int off = indexOf(s2, to);
                        for (int k = on + 1; on >= 0 && off >= 0 && k < s1.size(); k++) {
                            int change = indexOf(s2, (String) s1.get(k).get("name"));
                            if (change >= 0 && change < off) {
                                List<Object> plan = new ArrayList<>();
                                plan.add(leg(first, up1, on, k));
                                plan.add(leg(second, up2, change, off));
                                plans.add(plan);
                                break;
                            }
                        }
                    }
                }
            }
        }
        return plans;
    }

    private List<Map<String, Object>> busesOf(Map<String, Object> line, int upDown) {
        List<Map<String, Object>> buses = new ArrayList<>();
        for (Object o : list(line, "buses")) {
            if (num(((Map<String, Object>) o).get("upDown")).intValue() == upDown) {
                buses.add((Map<String, Object>) o);
            }
        }
        return buses;
    }

    /** Where the bus is: at its station, or half way to the next one. */
    private double[] where(Map<String, Object> line, Map<String, Object> bus) {
        List<Map<String, Object>> stations = stationsOf(line, num(bus.get("upDown")).intValue());
        int k = Math.min(num(bus.get("staNO")).intValue(), stations.size()) - 1;
        Map<String, Object> at = stations.get(k);
        Map<String, Object> next = stations.get(Math.min(k + 1, stations.size() - 1));
        double share = num(bus.get("inOut")).intValue() == 0 ? 0 : 0.5;
        return new double[]{num(at.get("lat")).doubleValue() * (1 - share) + num(next.get("lat")).doubleValue() * share,
                num(at.get("lng")).doubleValue() * (1 - share) + num(next.get("lng")).doubleValue() * share,
                share == 0 ? 0 : metres(at, next) * share};
    }

    /** The next departure from the first station, "HH:mm", or "" after the last one. */
    private String nextDeparture(Map<String, Object> line) {
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        String[] first = ((String) line.get("startTime")).split(":");
        String[] last = ((String) line.get("endTime")).split(":");
        int start = Integer.parseInt(first[0]) * 60 + Integer.parseInt(first[1]);
        int end = Integer.parseInt(last[0]) * 60 + Integer.parseInt(last[1]);
        int interval = num(bus.get("intervalMinutes")).intValue();
        int next = minutes <= start ? start : start + ((minutes - start + interval - 1) / interval) * interval;
        return next > end ? "" : String.format(Locale.US, "%02d:%02d", next / 60, next % 60);
    }

    private Map<String, Object> positions(String routeId, int upDown) {
        List<Object> carPoses = new ArrayList<>();
        Map<String, Object> line = line(routeId);
        if (line == null) {
            return obj("carPoses", carPoses, "ndTime", "");
        }
        for (Map<String, Object> b : busesOf(line, upDown)) {
            double[] at = where(line, b);
            carPoses.add(obj("carID", b.get("carID"), "staNO", b.get("staNO"), "inOut", b.get("inOut"),
                    "distance", (int) at[2], "lat", at[0], "lng", at[1]));
        }
        return obj("carPoses", carPoses, "ndTime", nextDeparture(line));
    }

    private Map<String, Object> busesByPlate(String plate) {
        List<Object> buses = new ArrayList<>();
        String next = "";
        for (Map<String, Object> line : allLines()) {
            for (Object o : list(line, "buses")) {
                Map<String, Object> b = (Map<String, Object>) o;
                if (((String) b.get("plate")).contains(plate)) {
                    double[] at = where(line, b);
                    buses.add(obj("stationIndex", b.get("staNO"), "station_no", b.get("staNO"),
                            "nextStationDistance", (int) at[2], "stop", num(b.get("inOut")).intValue() == 0,
                            "busLatitude", at[0], "busLongitude", at[1]));
                    next = nextDeparture(line);
                }
            }
        }
        return obj("buses", buses, "nextBusStartTime", next);
    }

    /** The lines with a station within radius metres, each with its nearest such station. */
    private List<Object> nearby(double lng, double lat, int radius) {
        List<Object> routes = new ArrayList<>();
        Map<String, Object> here = obj("lat", lat, "lng", lng);
        for (Map<String, Object> line : allLines()) {
            List<Map<String, Object>> stations = stationsOf(line, 0);
            int best = -1;
            for (int k = 0; k < stations.size(); k++) {
                if (metres(here, stations.get(k)) <= radius && (best < 0 || metres(here, stations.get(k)) < metres(here, stations.get(best)))) {
                    best = k;
                }
            }
            if (best >= 0) {
                Map<String, Object> route = route(line, 0);
                route.putAll(obj("nameStation", stations.get(best).get("name"), "indexStation", best + 1,
                        "stationLat", stations.get(best).get("lat"), "stationLng", stations.get(best).get("lng"),
                        "distance", (int) metres(here, stations.get(best))));
                routes.add(route);
            }
        }
        return routes;
    }

    /** Moves a bus, as the buses' own reports would (console and tests). */
    public synchronized void moveBus(int carID, int staNO, int inOut) {
        for (Map<String, Object> line : allLines()) {
            for (Object o : list(line, "buses")) {
                Map<String, Object> b = (Map<String, Object>) o;
                if (num(b.get("carID")).intValue() == carID) {
                    b.put("staNO", staNO);
                    b.put("inOut", inOut);
                }
            }
        }
    }
}
