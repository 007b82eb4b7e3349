// Stand-in for the app's HTTP API (api-script-page-v2.php), which can't be had here: a small working
// server on this machine. Its reference data is read from api-data.json beside it; OTPs are random
// and "sent" by printing them (the SMS stand-in); what the app books and changes is kept in memory.
package apistub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class ApiServer {

    static final List<String> OPEN_CALLS = Arrays.asList("APPVERSION", "GENERALSETTING",
            "CHECKCUSTOMERMOBILEEXISTING", "VERIFYCOMPLAINTOTP");
    static final Map<String, String> STATUS_NAMES = new HashMap<>();

    static {
        STATUS_NAMES.put("1", "Open");
        STATUS_NAMES.put("6", "Closed by MES");
        STATUS_NAMES.put("7", "Closed");
    }

    static class Data {
        Map<String, String> version;
        Map<String, Object> settings;
        List<Customer> customers;
        List<Location> locations;
        List<Group> groups;
        List<String> times;
        Map<String, List<Map<String, String>>> meterReadings;
        List<Complaint> complaints;
    }

    static class Customer {
        String customerId, mobile, mobile1, mobile2, locationNo, quartersNo;
    }

    static class Location {
        String locationId, locationName;
        List<Map<String, String>> quarters;
    }

    static class Group {
        String groupId, groupName;
        List<Map<String, String>> types;
    }

    static class Complaint {
        String docketNumber, mobile, customerId, locationNo, quartersNo, groupId, complaintId,
                pretime, remarks, status, feedback, comment;
        Map<String, byte[]> attachments = new LinkedHashMap<>();
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Path dataFile;
    private HttpServer server;
    private Data data;
    private final Map<String, String> loginOtps = new HashMap<>();
    private final Map<String, String> bookingOtps = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();

    public ApiServer(Path dataFile) throws IOException {
        this.dataFile = dataFile;
        reset();
    }

    /**
     * Reads the reference data again and forgets every session, OTP and change.
     */
    public synchronized void reset() throws IOException {
        data = gson.fromJson(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8), Data.class);
        loginOtps.clear();
        bookingOtps.clear();
        sessions.clear();
    }

    public ApiServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api-script-page-v2.php", this::handle);
        server.start();
        return this;
    }

    /**
     * The attachment parts stored with a booking, by "part name:file name".
     */
    public synchronized Map<String, byte[]> attachments(String docket) {
        return complaint(docket).attachments;
    }

    /**
     * The booking OTP last texted to a mobile and not yet used: what that phone's SMS would show.
     */
    public synchronized String bookingOtp(String mobile) {
        return bookingOtps.get(mobile);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/api-data.json");
        ApiServer api = new ApiServer(data).start(port);
        System.out.println("API stand-in listening on http://127.0.0.1:" + api.port() + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = parseQuery(exchange.getRequestURI().getRawQuery());
        Map<String, byte[]> files = new LinkedHashMap<>();
        if ("POST".equals(exchange.getRequestMethod()))
            parseMultipart(exchange, q, files);
        String flag = OPEN_CALLS.stream().filter(q::containsKey).findFirst().orElse(null);
        if (flag == null) {
            String mobile = exchange.getRequestHeaders().getFirst("mobileNo");
            String token = exchange.getRequestHeaders().getFirst("authToken");
            if (mobile == null || token == null || !token.equals(sessions.get(mobile))) {
                send(exchange, 401, message("401", "Session expired, please sign in again"));
                return;
            }
            flag = q.keySet().stream().filter(k -> k.equals(k.toUpperCase())).findFirst().orElse("");
        }
        send(exchange, 200, answer(flag, q, files));
    }

    private Object answer(String flag, Map<String, String> q, Map<String, byte[]> files) {
        switch (flag) {
            case "APPVERSION":
                return data.version;
            case "GENERALSETTING":
                return Arrays.asList(data.settings);
            case "CHECKCUSTOMERMOBILEEXISTING": {
                Customer customer = customer(q.get("mobile"));
                if (customer == null)
                    return message("404", "This mobile number is not registered.");
                String otp = sendOtp(customer.mobile, newOtp(), "sign-in");
                loginOtps.put(customer.mobile, otp);
                Map<String, Object> reply = customerReply(customer);
                reply.put("message", "An OTP has been sent to " + customer.mobile);
                reply.put("otp", otp);
                return reply;
            }
            case "VERIFYCOMPLAINTOTP": {
                String mobile = q.get("mobileno");
                String otp = loginOtps.get(mobile);
                if (otp == null && bookingOtps.containsKey(mobile) && bookingOtps.get(mobile).equals(q.get("userOTP"))) {
                    // a booking's OTP: verified once, and the session stays as it is
                    bookingOtps.remove(mobile);
                    return message("200", "Verified");
                }
                if (otp == null || !otp.equals(q.get("userOTP")))
                    return message("400", "Invalid OTP");
                loginOtps.remove(mobile);
                String token = String.format("%016x%016x", random.nextLong(), random.nextLong());
                sessions.put(mobile, token);
                Map<String, Object> reply = message("200", "Verified");
                reply.put("authToken", token);
                return reply;
            }
            case "SENDCOMPLAINTOTP":
            case "RESENDCOMPLAINTOTP": {
                String mobile = q.get("mobileno");
                String otp = flag.equals("RESENDCOMPLAINTOTP") && bookingOtps.containsKey(mobile)
                        ? bookingOtps.get(mobile) : newOtp();
                bookingOtps.put(mobile, sendOtp(mobile, otp, "booking"));
                return "OTP sent";
            }
            case "GETLOCATIONDETALS": {
                List<Map<String, String>> list = new ArrayList<>();
                for (Location location : data.locations)
                    list.add(map("locationId", location.locationId, "locationName", location.locationName));
                return list;
            }
            case "GETQUARTERSBYLOCATION": {
                Location location = location(q.get("locationid"));
                return location == null ? new ArrayList<>() : location.quarters;
            }
            case "GETPREFERABLETIME": {
                List<Map<String, String>> list = new ArrayList<>();
                for (String time : data.times)
                    list.add(map("timeval", time));
                return list;
            }
            case "GETCOMPLAINTGROUP": {
                List<Map<String, String>> list = new ArrayList<>();
                for (Group group : data.groups)
                    list.add(map("groupId", group.groupId, "groupName", group.groupName));
                return list;
            }
            case "GETCOMPLAINTNAMEBYGROUP": {
                Group group = group(q.get("groupid"));
                return group == null ? new ArrayList<>() : group.types;
            }
            case "GETCUSTOMERDETAILSBYMOBILENO": {
                Customer customer = customer(q.get("mobile"));
                if (customer == null) {
                    Map<String, Object> reply = message("404", "No customer is registered with this mobile number.");
                    reply.put("errorFlag", "1");
                    return reply;
                }
                return customerReply(customer);
            }
            case "CHECKEXISTINGCOMPLAINTS": {
                String text = "";
                for (Complaint c : data.complaints) {
                    if (c.status.equals("1") && c.locationNo.equals(q.get("locationname"))
                            && c.quartersNo.equals(q.get("quatersno")) && c.complaintId.equals(q.get("complaintname")))
                        text = "This complaint is already open with docket number " + c.docketNumber + ".";
                }
                return map("message", text);
            }
            case "NEWCOMPLAINTBOOKING":
                return book(q, files);
            case "GETCOMPLAINTSTATUS": {
                String number = q.get("docket_number");
                List<Map<String, String>> list = new ArrayList<>();
                for (Complaint c : data.complaints) {
                    if (c.docketNumber.equals(number) || c.mobile.equals(number))
                        list.add(complaintReply(c));
                }
                return list;
            }
            case "CLOSECOMPLAINBYUSER": {
                String number = q.get("docket_number");
                List<Map<String, String>> list = new ArrayList<>();
                for (Complaint c : data.complaints) {
                    if ((c.docketNumber.equals(number) || c.mobile.equals(number))
                            && c.mobile.equals(q.get("usermobile")) && !c.status.equals("7"))
                        list.add(complaintReply(c));
                }
                return list;
            }
            case "COMPLAINTCLOSEDBYUSER": {
                Complaint c = complaint(q.get("docket_number"));
                if (c == null || !c.mobile.equals(q.get("usermobile")) || c.status.equals("7"))
                    return message("400", "This complaint can't be closed.");
                c.status = "7";
                return message("200", "Complaint " + c.docketNumber + " closed.");
            }
            case "UPDATECOMPLAINTSTATUS": {
                Complaint c = complaint(q.get("booked_id"));
                if (c == null || !c.status.equals("6") || !c.feedback.equals("0"))
                    return message("400", "This complaint can't be rated.");
                c.feedback = q.get("ratingvalue");
                c.comment = q.get("textreply");
                return message("200", "Thank you for your feedback.");
            }
            case "REBOOKNEWCOMPLAINTBOOKING": {
                Complaint c = complaint(q.get("docket_number"));
                boolean accept = "2".equals(q.get("flag"));
                if (c == null || (accept ? !c.status.equals("6") : c.status.equals("1")))
                    return message("400", "This complaint can't be changed.");
                c.status = accept ? "7" : "1";
                c.feedback = accept ? c.feedback : "0";
                return message("200", "Complaint " + c.docketNumber + (accept ? " closed." : " reopened."));
            }
            case "GETMETERREADINGS": {
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("data", data.meterReadings.getOrDefault(q.get("mobile"), new ArrayList<>()));
                return reply;
            }
            case "UPDATEMOBILENUMBERS": {
                Customer customer = customer(q.get("mobileno"));
                if (customer == null)
                    return message("404", "No customer is registered with this mobile number.");
                customer.mobile1 = q.get("mobile1");
                customer.mobile2 = q.get("mobile2");
                return message("200", "Mobile numbers updated.");
            }
            default:
                return message("400", "Unknown request");
        }
    }

    private Object book(Map<String, String> q, Map<String, byte[]> files) {
        Customer customer = first(data.customers, c -> c.customerId.equals(q.get("customer_id")));
        Location location = location(q.get("locationno"));
        Group group = group(q.get("complaintgroupid"));
        if (customer == null || location == null || group == null
                || find(location.quarters, "quatersId", q.get("quartersno")) == null
                || find(group.types, "complaintId", q.get("complaintid")) == null)
            return map("status", "400", "Message", "The complaint could not be booked: please check its details.");
        Complaint c = new Complaint();
        int docket = 5001;
        for (Complaint other : data.complaints)
            docket = Math.max(docket, Integer.parseInt(other.docketNumber) + 1);
        c.docketNumber = String.valueOf(docket);
        c.customerId = customer.customerId;
        c.mobile = q.get("mobilebno");
        c.locationNo = q.get("locationno");
        c.quartersNo = q.get("quartersno");
        c.groupId = q.get("complaintgroupid");
        c.complaintId = q.get("complaintid");
        c.pretime = q.get("pretime");
        c.remarks = q.get("remarsk");
        c.status = "1";
        c.feedback = "0";
        c.attachments.putAll(files);
        data.complaints.add(c);
        return map("status", "200", "docketNumber", c.docketNumber,
                "Message", "Your complaint is booked. Docket Number : " + c.docketNumber);
    }

    private String newOtp() {
        return String.format("%06d", random.nextInt(1000000));
    }

    /**
     * The SMS stand-in: the text goes to the console.
     */
    private String sendOtp(String mobile, String otp, String purpose) {
        System.out.println("SMS to " + mobile + ": " + otp + " is your " + purpose + " OTP.");
        return otp;
    }

    private Customer customer(String mobile) {
        return first(data.customers, c -> c.mobile.equals(mobile));
    }

    private Location location(String id) {
        return first(data.locations, l -> l.locationId.equals(id));
    }

    private Group group(String id) {
        return first(data.groups, g -> g.groupId.equals(id));
    }

    private Complaint complaint(String docket) {
        return first(data.complaints, c -> c.docketNumber.equals(docket));
    }

    private static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
        return first(list, item -> item.get(key).equals(value));
    }

    private static <T> T first(List<T> list, Predicate<T> test) {
        for (T item : list) {
            if (test.test(item))
                return item;
        }
        return null;
    }

    private Map<String, Object> customerReply(Customer customer) {
        Location location = location(customer.locationNo);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", "200");
        reply.put("errorFlag", "0");
        reply.put("customerId", customer.customerId);
        reply.put("mobile", customer.mobile);
        reply.put("mobile1", customer.mobile1);
        reply.put("mobile2", customer.mobile2);
        reply.put("locationNo", customer.locationNo);
        reply.put("locationName", location.locationName);
        reply.put("quartersName", find(location.quarters, "quatersId", customer.quartersNo).get("quatersName"));
        return reply;
    }

    private Map<String, String> complaintReply(Complaint c) {
        Location location = location(c.locationNo);
        Group group = group(c.groupId);
        String text = group.groupName + " - " + find(group.types, "complaintId", c.complaintId).get("complaintName")
                + ", " + location.locationName + " " + find(location.quarters, "quatersId", c.quartersNo).get("quatersName")
                + ": " + STATUS_NAMES.get(c.status);
        return map("docketNumber", c.docketNumber, "message", text, "status", c.status, "feedback", c.feedback);
    }

    private static Map<String, Object> message(String status, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", status);
        reply.put("message", message);
        return reply;
    }

    private static Map<String, String> map(String... keysAndValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private void send(HttpExchange exchange, int code, Object body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null)
            return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            map.put(decode(key), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Splits a multipart/form-data body: parts with a file name go to files, the others to fields.
     */
    private static void parseMultipart(HttpExchange exchange, Map<String, String> fields,
                                       Map<String, byte[]> files) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        byte[] delimiter = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0)
                break;
            byte[] crlf2 = {'\r', '\n', '\r', '\n'};
            int headersEnd = indexOf(body, crlf2, headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null)
                files.put(name + ":" + fileName, content);
            else
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            start = next;
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf("; " + key + "=\"");
        if (at < 0)
            return null;
        int from = at + key.length() + 4;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j])
                    continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1)
            out.write(buffer, 0, read);
        return out.toByteArray();
    }
}
