// Stand-in for the fleet-tracking backend, which cannot be had here: the fleet's data (users,
// vehicles with their recorded positions, notifications, schedule locks) and what is computed
// from it (status, addresses, distances, time spans).
package backend;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.stream.Collectors;

class Fleet {
    static final long MINUTE = 60_000L, DAY = 1440 * MINUTE;
    /** The last three hours of data, which are squeezed into today when the server starts early. */
    private static final long RECENT = 180 * MINUTE;
    static final ZoneId ZONE = ZoneId.systemDefault();
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static class User {
        String userId, userName, password, emailId, privilege, otpVerification, accountActive;
    }

    static class Place {
        String name;
        double lat, lng;
    }

    static class Point {
        long t;
        double lat, lng;
        int speed;
        boolean ign;

        Point(long t, double lat, double lng, int speed, boolean ign) {
            this.t = t;
            this.lat = lat;
            this.lng = lng;
            this.speed = speed;
            this.ign = ign;
        }

        /** running while moving, idle with the ignition on, stop with it off. */
        String state() {
            return speed > 0 ? "running" : ign ? "idle" : "stop";
        }
    }

    static class Vehicle {
        String imei, userId, name, ownerName, simNumber, model, onOffButton;
        /** activeTill: days from the server start. */
        int activeTill, isEngineOn;
        float battery;
        /** [minute, lat, lng, speed, ignition 1|0], minutes relative to the server start. */
        double[][] track;
        /** [lat, lng, speed]: where the vehicle drives next, one point per live-tracking poll. */
        double[][] ahead;
        transient List<Point> points = new ArrayList<>();
        transient int next;

        Point last() {
            return points.isEmpty() ? null : points.get(points.size() - 1);
        }
    }

    static class Note {
        String imei, alertName;
        double min;
        transient long t;
    }

    List<Place> places;
    List<User> users;
    List<Vehicle> vehicles;
    List<Note> notifications;
    List<Map<String, String>> locks;
    transient long start, midnight;
    transient LocalDate day0;

    /** Reads the class-path resource backend/data.json, else the file named by -Dbackend.data. */
    static Fleet load() {
        try (InputStream in = Fleet.class.getResourceAsStream("/backend/data.json")) {
            Reader r = in != null ? new InputStreamReader(in, StandardCharsets.UTF_8)
                    : Files.newBufferedReader(Paths.get(System.getProperty("backend.data", "data.json")));
            Fleet f = new Gson().fromJson(r, Fleet.class);
            f.start = System.currentTimeMillis();
            f.day0 = LocalDate.now(ZONE);
            f.midnight = f.day0.atStartOfDay(ZONE).toInstant().toEpochMilli();
            for (Vehicle v : f.vehicles) {
                v.points = new ArrayList<>();
                for (double[] p : v.track) {
                    v.points.add(new Point(f.time(p[0]), p[1], p[2], (int) p[3], p[4] != 0));
                }
            }
            for (Note n : f.notifications) {
                n.t = f.time(n.min);
            }
            return f;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read backend data", e);
        }
    }

    /**
     * Data minutes count back from the server start. Before 03:00 the last three hours are
     * squeezed into the time since midnight, so "today" always holds the recent points.
     */
    long time(double min) {
        double f = Math.min(1, (start - midnight) / (double) RECENT);
        return (long) (min * MINUTE >= -RECENT ? start + min * MINUTE * f : start - RECENT * f + min * MINUTE + RECENT);
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String stamp(long t) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(t), ZONE).format(STAMP);
    }

    /** Date as yyyy-M-d (padded or not) and time as H:m[:s]; both as the app sends them. */
    static long at(String date, String time) {
        String[] d = date.trim().split("[-/]"), t = time.trim().split(":");
        return LocalDateTime.of(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]),
                Integer.parseInt(t[0]), Integer.parseInt(t[1]), t.length > 2 ? Integer.parseInt(t[2]) : 0)
                .atZone(ZONE).toInstant().toEpochMilli();
    }

    static String span(long ms) {
        long m = Math.max(0, ms) / MINUTE;
        return String.format("%02d:%02d", m / 60, m % 60);
    }

    /** Great-circle (haversine) distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371.0088 * Math.asin(Math.sqrt(h));
    }

    static double km(Point a, Point b) {
        return km(a.lat, a.lng, b.lat, b.lng);
    }

    /** Address of a position: the nearest known place. */
    String address(Point p) {
        return p == null ? "" : "Near " + places.stream().min(Comparator.comparingDouble(pl -> km(p.lat, p.lng, pl.lat, pl.lng))).get().name;
    }

    LocalDate activeTill(Vehicle v) {
        return day0.plusDays(v.activeTill);
    }

    /** inActive once the subscription ran out, noData after a day without a position. */
    String status(Vehicle v) {
        Point p = v.last();
        if (activeTill(v).isBefore(LocalDate.now(ZONE))) {
            return "inActive";
        }
        return p == null || now() - p.t > DAY ? "noData" : p.state();
    }

    /** Time since the current status began. */
    String statusTime(Vehicle v) {
        List<Point> ps = v.points;
        int i = ps.size() - 1;
        if (i < 0) {
            return "";
        }
        String s = ps.get(i).state();
        boolean current = status(v).equals(s);
        while (current && i > 0 && ps.get(i - 1).state().equals(s)) {
            i--;
        }
        return span(now() - ps.get(i).t);
    }

    /** A live poll receives the vehicle's next position on its route ahead, which it drives round and round. */
    void advance(Vehicle v) {
        Point l = v.last();
        if (l != null && v.ahead != null) {
            double[] a = v.ahead[v.next++ % v.ahead.length];
            v.points.add(new Point(Math.max(now(), l.t + 1), a[0], a[1], (int) a[2], true));
        }
    }

    List<Point> between(Vehicle v, long from, long to) {
        return v.points.stream().filter(p -> p.t >= from && p.t <= to).collect(Collectors.toList());
    }

    /** [time, lat, lng, speed, ignition, address] of each point. */
    List<String[]> travel(List<Point> ps) {
        return ps.stream().map(p -> new String[]{stamp(p.t), "" + p.lat, "" + p.lng, "" + p.speed, p.ign ? "ON" : "OFF", address(p)})
                .collect(Collectors.toList());
    }

    /** [state, from, to, duration, km, address] of each stop and drive period; a leg with a moving end counts to the drive. */
    List<String[]> stopAndDrive(List<Point> ps) {
        List<String[]> rows = new ArrayList<>();
        for (int i = 0, j; i < ps.size(); i = j) {
            Point a = ps.get(i);
            boolean moving = a.speed > 0;
            double km = moving && i > 0 ? km(ps.get(i - 1), a) : 0;
            for (j = i + 1; j < ps.size() && (ps.get(j).speed > 0) == moving; j++) {
                km += km(ps.get(j - 1), ps.get(j));
            }
            Point end = ps.get(Math.min(j, ps.size() - 1));
            km += moving && j < ps.size() ? km(ps.get(j - 1), end) : 0;
            rows.add(new String[]{moving ? "drive" : "stop", stamp(a.t), stamp(end.t), span(end.t - a.t), String.format("%.2f", km), address(a)});
        }
        return rows;
    }

    /** The recorded position nearest in time, for addressing a notification. */
    Point near(Vehicle v, long t) {
        return v.points.stream().min(Comparator.comparingLong(p -> Math.abs(p.t - t))).orElse(null);
    }

    /** By user id, name or email. */
    User user(String key) {
        return users.stream().filter(u -> key.equals(u.userId) || key.equalsIgnoreCase(u.userName)
                || key.equalsIgnoreCase(u.emailId)).findFirst().orElse(null);
    }

    Vehicle vehicle(String imei) {
        return vehicles.stream().filter(v -> v.imei.equals(imei)).findFirst().orElse(null);
    }

    List<Vehicle> vehiclesOf(String userId) {
        return vehicles.stream().filter(v -> v.userId.equals(userId)).collect(Collectors.toList());
    }
}
