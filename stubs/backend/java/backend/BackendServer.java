// Stand-in for the fleet-tracking backend the app talks to, which cannot be had here: serves the
// API of the app's retroInterface/RestInterface over HTTP on 127.0.0.1, every answer computed
// from the data in backend/data.json and the request; changes stay in memory until the server
// stops.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.*;
import java.util.stream.Collectors;

public class BackendServer {
    private static final String API = "/mobile_api/mobile/";
    private static final String INSURANCE = "/insurance/insurance/insert_insurance_data_api";
    private static final List<String> DAYS = Arrays.asList("mon", "tue", "wed", "thu", "fri", "sat", "sun");
    private static final int PAGE = 10;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Fleet fleet = Fleet.load();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, Map<String, String>> userInfo = new HashMap<>();
    private final List<Map<String, String>> insurance = new ArrayList<>();
    /** token → {imei, expiry millis}. */
    private final Map<String, String[]> shares = new HashMap<>();
    /** report id → {file type, file body, html view}. */
    private final Map<String, String[]> reports = new HashMap<>();
    private final Map<String, Integer> requests = new HashMap<>();
    private final Set<String> failing = new HashSet<>();
    private int lockSeq, reportSeq;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        lockSeq = fleet.locks.stream().mapToInt(l -> num(l.get("id"))).max().orElse(0);
    }

    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + s.baseUrl());
        Thread.currentThread().join();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + API;
    }

    public void stop() {
        http.stop(0);
    }

    /** The code last sent to this user (by user id, name or email), as the SMS would carry it. */
    public synchronized String lastOtp(String user) {
        Fleet.User u = fleet.user(user);
        return u == null ? null : otps.get(u.userId);
    }

    public synchronized Map<String, String> userInfo(String userId) {
        return userInfo.get(userId);
    }

    public synchronized List<Map<String, String>> insuranceEnquiries() {
        return new ArrayList<>(insurance);
    }

    /** Stored schedule locks, each the fields last sent for it plus id and user_id. */
    public synchronized List<Map<String, String>> locks() {
        return new ArrayList<>(fleet.locks);
    }

    /** The user's vehicles as get_vehicle_list lists them. */
    public synchronized List<Map<String, Object>> devices(String userId) {
        return fleet.vehiclesOf(userId).stream().map(this::device).collect(Collectors.toList());
    }

    /** Time (yyyy-MM-dd HH:mm:ss) and speed of each recorded position of the vehicle. */
    public synchronized List<String[]> points(String imei) {
        return fleet.vehicle(imei).points.stream().map(p -> new String[]{Fleet.stamp(p.t), String.valueOf(p.speed)}).collect(Collectors.toList());
    }

    /** Times (yyyy-MM-dd HH:mm:ss) of the vehicle's notifications. */
    public synchronized List<String> notificationTimes(String imei) {
        return fleet.notifications.stream().filter(n -> n.imei.equals(imei)).map(n -> Fleet.stamp(n.t)).collect(Collectors.toList());
    }

    /** How many requests an endpoint has had. */
    public synchronized int requests(String name) {
        return requests.getOrDefault(name, 0);
    }

    /** Has the endpoint's next request answered with HTTP 500, as a failing server would. */
    public synchronized void failNext(String name) {
        failing.add(name);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String host = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        try {
            String id = path.substring(path.lastIndexOf('/') + 1);
            if (path.startsWith("/share/")) {
                String[] s = shares.get(id);
                boolean live = s != null && Long.parseLong(s[1]) > Fleet.now();
                send(ex, live ? 200 : 410, "text/html", live ? sharePage(fleet.vehicle(s[0])) : html("Link expired", "This shared location is no longer available."));
            } else if (path.startsWith("/reports/")) {
                boolean view = path.startsWith("/reports/view/");
                String[] r = reports.get(view ? id : id.replaceAll("\\.[a-z]+$", ""));
                if (r == null) {
                    send(ex, 404, "text/html", html("Not found", "No such report."));
                } else {
                    send(ex, 200, view ? "text/html" : r[0].equals("xml") ? "application/xml" : "text/csv", view ? r[2] : r[1]);
                }
            } else {
                String name = path.equals(INSURANCE) ? "insert_insurance_data_api" : path.startsWith(API) ? path.substring(API.length()) : "";
                name = name.startsWith(API.substring(1)) ? name.substring(API.length() - 1) : name;
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                Map<String, Object> reply = call(name, type != null && type.contains("urlencoded") ? form(body) : json(body), host);
                send(ex, reply == null ? 404 : 200, "application/json; charset=UTF-8",
                        GSON.toJson(reply == null ? result(false, "Unknown endpoint " + path) : reply));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=UTF-8", GSON.toJson(result(false, "Server error: " + e)));
        }
    }

    private Map<String, Object> call(String name, Map<String, String> q, String host) {
        requests.merge(name, 1, Integer::sum);
        if (failing.remove(name)) throw new IllegalStateException("failing as asked");
        switch (name) {
            case "login": return login(q);
            case "update_user_otp": return sendOtp(q);
            case "check_otp": return checkOtp(q);
            case "update_user_info": return saveUserInfo(q);
            case "get_vehicle_list":
            case "get_vehicle_list_name": return vehicleList(q);
            case "get_near_by_me_data": return nearMe(q);
            case "send_message": return sendMessage(q);
            case "get_dashboard_data": return dashboard(q);
            case "get_live_tracking_data": return liveTracking(q);
            case "get_multi_tracking_data": return multiTracking(q);
            case "get_share_location": return shareLocation(q, host);
            case "get_history_play_back_data": return history(q);
            case "get_vehicle_notification_data": return notifications(q, false);
            case "get_total_notification": return notifications(q, true);
            case "get_download_report_url": return report(q, host);
            case "summary_report": return summary(q);
            case "get_schedule_lock_data": return lockList(q);
            case "set_schedule_lock_new": return setLockNew(q);
            case "set_schedule_lock": return setLock(q);
            case "delete_schedule_lock_new_data": return deleteLock(q);
            case "add_object": return addObject(q);
            case "insert_insurance_data_api": return insurance(q);
            default: return null;
        }
    }

    // ---- users

    private Map<String, Object> login(Map<String, String> q) {
        String name = first(q, "username", "user_name", "userName", "email", "user_id");
        Fleet.User u = fleet.user(name);
        if (name.isEmpty() || !q.containsKey("password")) {
            return result(false, "Please enter user name and password");
        }
        if (u == null || !u.password.equals(q.get("password"))) {
            return result(false, "Invalid user name or password");
        }
        return result(true, "Login successful", "userData", obj("userId", u.userId, "userName", u.userName, "emailId", u.emailId,
                "privilege", u.privilege, "otpVerification", u.otpVerification, "accountActive", u.accountActive));
    }

    private Map<String, Object> sendOtp(Map<String, String> q) {
        Fleet.User u = fleet.user(first(q, "user_id", "userId", "email", "email_id"));
        if (u == null) {
            return result(false, "Unknown user");
        }
        otps.put(u.userId, String.valueOf(1000 + random.nextInt(9000)));
        return result(true, "OTP sent");
    }

    private Map<String, Object> checkOtp(Map<String, String> q) {
        Fleet.User u = fleet.user(first(q, "user_id", "userId", "email", "email_id"));
        String otp = first(q, "otp", "otp_code");
        if (u == null || otp.isEmpty() || !otp.equals(otps.get(u.userId))) {
            return result(false, "Invalid OTP");
        }
        otps.remove(u.userId);
        return result(true, "OTP verified");
    }

    private Map<String, Object> saveUserInfo(Map<String, String> q) {
        userInfo.put(first(q, "user_id"), q);
        return result(true, "User info saved");
    }

    // ---- vehicles

    private Map<String, Object> device(Fleet.Vehicle v) {
        Fleet.Point p = v.last();
        String status = fleet.status(v);
        return obj("imei", v.imei, "name", v.name, "status", status, "dateTime", p == null ? "" : Fleet.stamp(p.t),
                "statusTime", fleet.statusTime(v), "speed", String.valueOf(p == null ? 0 : p.speed),
                "ignition", p != null && p.ign ? "ON" : "OFF", "ownerName", v.ownerName, "lastKnowAddress", fleet.address(p),
                // a vehicle that no longer reports has no current address
                "currentKnowAddress", status.equals("noData") || status.equals("inActive") ? "" : fleet.address(p),
                "isEngineOn", v.isEngineOn, "onOffButton", v.onOffButton);
    }

    private Map<String, Object> vehicleList(Map<String, String> q) {
        return result(true, "", "deviceList", devices(first(q, "user_id")));
    }

    private Map<String, Object> nearMe(Map<String, String> q) {
        List<Map<String, Object>> out = new ArrayList<>();
        double lat, lng, max;
        try {
            lat = Double.parseDouble(first(q, "user_latitude"));
            lng = Double.parseDouble(first(q, "user_longitude"));
            max = Double.parseDouble(first(q, "distance"));
        } catch (NumberFormatException e) {
            return result(false, "Invalid location or distance", "deviceList", out);
        }
        for (Fleet.Vehicle v : fleet.vehiclesOf(first(q, "user_id"))) {
            Fleet.Point p = v.last();
            double km = p == null ? Double.MAX_VALUE : Fleet.km(lat, lng, p.lat, p.lng);
            if (km <= max) {
                Map<String, Object> d = device(v);
                d.put("distanceFromMe", Math.round(km * 1000) / 1000.0);
                out.add(d);
            }
        }
        out.sort(Comparator.comparingDouble(d -> (Double) d.get("distanceFromMe")));
        return result(true, "", "deviceList", out);
    }

    private Map<String, Object> sendMessage(Map<String, String> q) {
        Fleet.Vehicle v = owned(q);
        String type = first(q, "type");
        if (v == null || !(type.equals("ON") || type.equals("OFF"))) {
            return result(false, v == null ? "Unknown vehicle" : "Unknown command " + type);
        }
        v.isEngineOn = type.equals("ON") ? 1 : 0;
        return result(true, "Command " + type + " sent to " + v.name);
    }

    private Map<String, Object> dashboard(Map<String, String> q) {
        Map<String, Integer> n = new HashMap<>();
        for (Fleet.Vehicle v : fleet.vehiclesOf(first(q, "user_id"))) {
            n.merge(fleet.status(v), 1, Integer::sum);
        }
        int running = n.getOrDefault("running", 0), idle = n.getOrDefault("idle", 0), stop = n.getOrDefault("stop", 0);
        int noData = n.getOrDefault("noData", 0), inActive = n.getOrDefault("inActive", 0);
        int total = running + idle + stop + noData + inActive;
        // onLine: reporting now; active: subscription running
        return result(true, "", "dashboardData", obj("total", total, "onLine", running + idle + stop, "running", running,
                "noData", noData, "active", total - inActive, "inActive", inActive, "idle", idle, "stop", stop));
    }

    // ---- tracking

    private Map<String, Object> tracking(Fleet.Vehicle v, Fleet.Point p, String state) {
        return obj("imei", v.imei, "name", v.name, "simNumber", v.simNumber, "ownerName", v.ownerName,
                "activeTillDate", fleet.activeTill(v).toString(), "dateTime", Fleet.stamp(p.t), "lat", p.lat, "long", p.lng,
                "speed", String.valueOf(p.speed), "ignition", p.ign ? "ON" : "OFF", "batteryStatus", v.battery,
                "currentLocationAddress", fleet.address(p), "vehicleStatus", state);
    }

    private Map<String, Object> live(Fleet.Vehicle v) {
        fleet.advance(v);
        Map<String, Object> d = tracking(v, v.last(), fleet.status(v));
        d.put("statusTime", fleet.statusTime(v));
        return d;
    }

    private Map<String, Object> liveTracking(Map<String, String> q) {
        Fleet.Vehicle v = fleet.vehicle(first(q, "imei"));
        if (v == null || v.last() == null) {
            return result(false, v == null ? "Unknown vehicle" : "No position received yet");
        }
        return result(true, "", "liveTrackingData", live(v));
    }

    private Map<String, Object> multiTracking(Map<String, String> q) {
        List<String> only = list(first(q, "imeiList"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Fleet.Vehicle v : fleet.vehiclesOf(first(q, "user_id"))) {
            if (v.last() != null && (only.isEmpty() || only.contains(v.imei))) {
                out.add(live(v));
            }
        }
        return result(true, "", "liveTrackingData", out);
    }

    private Map<String, Object> shareLocation(Map<String, String> q, String host) {
        Fleet.Vehicle v = owned(q);
        int n = num(first(q, "share_time_period"));
        long unit = Arrays.asList("minutes", "hours", "days").indexOf(first(q, "share_time_period_type"));
        if (v == null || n <= 0 || unit < 0) {
            return result(false, v == null ? "Unknown vehicle" : n <= 0 ? "Please enter a valid time period" : "Please choose minutes, hours or days");
        }
        long ms = n * (unit == 0 ? Fleet.MINUTE : unit == 1 ? 60 * Fleet.MINUTE : Fleet.DAY);
        String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        shares.put(token, new String[]{v.imei, String.valueOf(Fleet.now() + ms)});
        return result(true, "Location of " + v.name + " shared until " + Fleet.stamp(Fleet.now() + ms), "url", host + "share/" + token);
    }

    private String sharePage(Fleet.Vehicle v) {
        Fleet.Point p = v.last();
        return html(v.name + " live location", v.name + " (" + fleet.status(v) + ") at " + p.lat + ", " + p.lng + "<br>"
                + esc(fleet.address(p)) + "<br>Speed " + p.speed + " km/h, " + Fleet.stamp(p.t));
    }

    private Map<String, Object> history(Map<String, String> q) {
        Fleet.Vehicle v = fleet.vehicle(first(q, "imei"));
        long[] r = range(q);
        if (v == null || r == null) {
            return result(false, v == null ? "Unknown vehicle" : "Invalid date or time", "historyPlayBackData", new ArrayList<>());
        }
        List<Map<String, Object>> out = fleet.between(v, r[0], r[1]).stream().map(p -> tracking(v, p, p.state())).collect(Collectors.toList());
        return result(true, out.isEmpty() ? "No data found" : "", "historyPlayBackData", out);
    }

    // ---- notifications

    private Map<String, Object> notifications(Map<String, String> q, boolean all) {
        List<Fleet.Vehicle> vs = all ? fleet.vehiclesOf(first(q, "user_id")) : Arrays.asList(fleet.vehicle(first(q, "imei")));
        List<Fleet.Note> notes = fleet.notifications.stream().filter(n -> vs.contains(fleet.vehicle(n.imei)))
                .sorted(Comparator.comparingLong(n -> -n.t)).collect(Collectors.toList());
        int page = Math.max(1, num(first(q, "page_no")));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Fleet.Note n : notes.subList(Math.min(notes.size(), (page - 1) * PAGE), Math.min(notes.size(), page * PAGE))) {
            Fleet.Vehicle v = fleet.vehicle(n.imei);
            out.add(obj("name", v.name, "imei", v.imei, "dateServer", Fleet.stamp(n.t), "alertName", n.alertName,
                    "address", fleet.address(fleet.near(v, n.t))));
        }
        return result(true, out.isEmpty() ? "No more notifications" : "", "notificationList", out);
    }

    // ---- reports

    private Map<String, Object> report(Map<String, String> q, String host) {
        Fleet.Vehicle v = fleet.vehicle(first(q, "imei"));
        String type = first(q, "report_type"), file = first(q, "file_type").toLowerCase();
        boolean travel = type.equals("travel_report"), xml = file.equals("xml");
        long[] r = range(q);
        String error = v == null ? "Please select a vehicle" : !travel && !type.equals("stop_and_drive_report") ? "Please select a report type"
                : !xml && !file.equals("csv") ? "Please select a file type (xml or csv)" : r == null ? "Invalid date or time" : null;
        if (error != null) {
            return result(false, error);
        }
        List<Fleet.Point> ps = fleet.between(v, r[0], r[1]);
        String[] head = travel ? new String[]{"time", "latitude", "longitude", "speed", "ignition", "address"}
                : new String[]{"state", "from", "to", "duration", "distance_km", "address"};
        List<String[]> rows = travel ? fleet.travel(ps) : fleet.stopAndDrive(ps);
        String title = type.replace('_', ' ') + " of " + v.name + ", " + Fleet.stamp(r[0]) + " to " + Fleet.stamp(r[1]);
        StringBuilder body = new StringBuilder(xml ? "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<report type=\"" + type + "\" imei=\""
                + v.imei + "\" name=\"" + esc(v.name) + "\" from=\"" + Fleet.stamp(r[0]) + "\" to=\"" + Fleet.stamp(r[1]) + "\">\n" : csv(head));
        StringBuilder view = new StringBuilder("<table border=1><tr><th>" + String.join("<th>", head));
        for (String[] row : rows) {
            if (xml) {
                body.append("  <").append(travel ? "point" : "period");
                for (int c = 0; c < row.length; c++) {
                    body.append(' ').append(head[c]).append("=\"").append(esc(row[c])).append('"');
                }
                body.append("/>\n");
            } else {
                body.append(csv(row));
            }
            view.append("<tr><td>").append(esc(String.join("\t", row)).replace("\t", "<td>"));
        }
        String id = type + "_" + v.imei + "_" + ++reportSeq;
        reports.put(id, new String[]{file, body + (xml ? "</report>\n" : ""), html(title, view + "</table>")});
        return result(true, "Report ready", "url", host + "reports/" + id + "." + file, "viewUrl", host + "reports/view/" + id);
    }

    private Map<String, Object> summary(Map<String, String> q) {
        List<Map<String, Object>> out = new ArrayList<>();
        long[] r = range(q);
        if (r == null) {
            return result(false, "Invalid date or time", "summaryReportData", out);
        }
        List<String> only = list(first(q, "imeiList"));
        for (Fleet.Vehicle v : fleet.vehiclesOf(first(q, "user_id"))) {
            // imeiList holds IMEIs or free text matched against the names
            if (!only.isEmpty() && only.stream().noneMatch(s -> s.equals(v.imei) || v.name.toLowerCase().contains(s.toLowerCase()))) {
                continue;
            }
            List<Fleet.Point> ps = fleet.between(v, r[0], r[1]);
            Map<String, Long> time = new HashMap<>();
            double km = 0;
            int max = 0;
            for (int i = 0; i < ps.size(); i++) {
                max = Math.max(max, ps.get(i).speed);
                if (i > 0) {
                    time.merge(ps.get(i - 1).state(), ps.get(i).t - ps.get(i - 1).t, Long::sum);
                    km += Fleet.km(ps.get(i - 1), ps.get(i));
                }
            }
            long run = time.getOrDefault("running", 0L), idle = time.getOrDefault("idle", 0L), stop = time.getOrDefault("stop", 0L);
            long notes = fleet.notifications.stream().filter(n -> n.imei.equals(v.imei) && n.t >= r[0] && n.t <= r[1]).count();
            out.add(obj("name", v.name, "imei", v.imei, "ownerName", v.ownerName, "runningTime", Fleet.span(run),
                    "idleTime", Fleet.span(idle), "stopTime", Fleet.span(stop),
                    // offline: the part of the range, up to now, not covered by reports
                    "offlineTime", Fleet.span(Math.min(r[1], Fleet.now()) - r[0] - run - idle - stop),
                    "totalNotification", String.valueOf(notes), "totalKilomitter", String.format("%.2f", km),
                    "avgSpeed", String.format("%.2f", run > 0 ? km / (run / 3_600_000.0) : 0), "maxSpeed", String.valueOf(max)));
        }
        return result(true, "", "summaryReportData", out);
    }

    // ---- schedule locks

    private Map<String, Object> lockList(Map<String, String> q) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> l : fleet.locks) {
            if (l.get("user_id").equals(first(q, "user_id"))) {
                Map<String, String> days = new LinkedHashMap<>();
                for (String d : DAYS) {
                    days.put(d, l.getOrDefault(d, "false"));
                    if (l.containsKey(d + "_time")) {
                        days.put(d + "_time", l.get(d + "_time"));
                    }
                }
                Fleet.Vehicle v = fleet.vehicle(l.get("imei"));
                out.add(obj("id", l.get("id"), "imei", l.get("imei"), "name", v == null ? "" : v.name,
                        "start_time", l.getOrDefault("start_time", ""), "end_time", l.getOrDefault("end_time", ""),
                        "active", l.getOrDefault("status", "active"), "day_time", GSON.toJson(days)));
            }
        }
        return result(true, "", "data", out);
    }

    private Map<String, Object> setLockNew(Map<String, String> q) {
        if (owned(q) == null) {
            return result(false, "Unknown vehicle");
        }
        String id = first(q, "schedule_lock_id");
        Map<String, String> lock = id.isEmpty() ? null : findLock(id);
        if (!id.isEmpty() && lock == null) {
            return result(false, "Schedule lock not found");
        }
        if (lock == null) {
            lock = new LinkedHashMap<>();
            lock.put("id", String.valueOf(++lockSeq));
            fleet.locks.add(lock);
        }
        q.remove("schedule_lock_id");
        lock.putAll(q);
        lock.putIfAbsent("status", "active");
        return result(true, "Schedule lock saved");
    }

    /** The older form: type OFF locks and ON unlocks, at an exact time or at each chosen day's time. */
    private Map<String, Object> setLock(Map<String, String> q) {
        String type = first(q, "type");
        if (owned(q) == null || !(type.equals("ON") || type.equals("OFF"))) {
            return result(false, owned(q) == null ? "Unknown vehicle" : "Unknown command " + type);
        }
        String[] dt = (first(q, "exact_time_dt") + " 00:00").split(" ");
        String at = first(q, "exact_time").equals("true") ? dt[1]
                : DAYS.stream().filter(d -> "true".equals(q.get(d))).map(d -> q.getOrDefault(d + "_time", "00:00")).findFirst().orElse("00:00");
        Map<String, String> lock = new LinkedHashMap<>(q);
        lock.put("id", String.valueOf(++lockSeq));
        lock.put("start_time", type.equals("OFF") ? at : "");
        lock.put("end_time", type.equals("ON") ? at : "");
        lock.put("status", "active");
        fleet.locks.add(lock);
        return result(true, "Schedule lock saved");
    }

    private Map<String, Object> deleteLock(Map<String, String> q) {
        Map<String, String> lock = findLock(first(q, "schedule_lock_id"));
        return lock != null && fleet.locks.remove(lock) ? result(true, "Schedule lock deleted") : result(false, "Schedule lock not found");
    }

    private Map<String, String> findLock(String id) {
        return fleet.locks.stream().filter(l -> l.get("id").equals(id)).findFirst().orElse(null);
    }

    // ---- devices and enquiries

    private Map<String, Object> addObject(Map<String, String> q) {
        String imei = first(q, "imei").trim();
        Fleet.User u = fleet.user(first(q, "user_id"));
        if (u == null || imei.isEmpty()) {
            return result(false, imei.isEmpty() ? "Please enter the IMEI" : "Unknown user");
        }
        if (fleet.vehicle(imei) != null) {
            return result(false, "IMEI already registered");
        }
        Fleet.Vehicle v = new Fleet.Vehicle();
        v.imei = imei;
        v.userId = u.userId;
        v.name = first(q, "name").isEmpty() ? imei : first(q, "name");
        v.ownerName = first(q, "owner_name");
        v.simNumber = first(q, "sim_number");
        v.model = first(q, "model");
        v.activeTill = 365;
        v.isEngineOn = 1;
        v.onOffButton = "1";
        fleet.vehicles.add(v);
        return result(true, "Device " + v.name + " added");
    }

    private Map<String, Object> insurance(Map<String, String> q) {
        insurance.add(q);
        return result(true, "Insurance enquiry received");
    }

    // ---- helpers

    private Fleet.Vehicle owned(Map<String, String> q) {
        Fleet.Vehicle v = fleet.vehicle(first(q, "imei"));
        return v != null && v.userId.equals(first(q, "user_id")) ? v : null;
    }

    /** [from, to] in millis from start_date/start_time and end_date/end_time; today by default, null if unreadable. */
    private static long[] range(Map<String, String> q) {
        String today = LocalDate.now(Fleet.ZONE).toString();
        try {
            return new long[]{Fleet.at(q.getOrDefault("start_date", today), q.getOrDefault("start_time", "00:00:00")),
                    Fleet.at(q.getOrDefault("end_date", today), q.getOrDefault("end_time", "23:59:59")) + 999};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String first(Map<String, String> q, String... keys) {
        for (String k : keys) {
            if (q.get(k) != null && !q.get(k).isEmpty()) {
                return q.get(k);
            }
        }
        return "";
    }

    private static List<String> list(String csv) {
        return Arrays.stream(csv.split(",")).map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList());
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** success as a JSON boolean, the text under both message and errorMsg, then the given key-value pairs. */
    private static Map<String, Object> result(boolean ok, String message, Object... more) {
        Map<String, Object> m = obj("success", ok, "message", message, "errorMsg", message);
        m.putAll(obj(more));
        return m;
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, String> json(String body) {
        Map<String, String> q = new HashMap<>();
        if (!body.trim().isEmpty()) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(body).getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    q.put(e.getKey(), e.getValue().getAsString());
                }
            }
        }
        return q;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> q = new HashMap<>();
        for (String kv : body.split("&")) {
            String[] p = kv.split("=", 2);
            if (!p[0].isEmpty()) {
                q.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
            }
        }
        return q;
    }

    private static String csv(String[] row) {
        return Arrays.stream(row).map(x -> '"' + x.replace("\"", "\"\"") + '"').collect(Collectors.joining(",")) + "\n";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3><p>" + body + "</p></body></html>";
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type.contains("charset") ? type : type + "; charset=UTF-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}
