/*
 * Stand-in for the conference web site that WebServiceApi calls over SOAP (R.string.webservice_address
 * formats its URL with the site name, here "host:port"). A small server on a loopback port (the JDK's
 * com.sun.net.httpserver) answering the 13 operations from a data file of users, conferences and
 * virtual rooms (stubs/site/site.xml); what the calls create or change is kept in memory. SMS
 * verification codes are kept by the server and written to its log instead of being sent.
 * Each answer is a plain XML payload <data><result>0</result><error/>...</data> whose element names are
 * the fields of the app's result DTOs, carried as the text of <return> in the <opResponse> element.
 * Start: java tbsite.TbSite PORT DATAFILE (port 0 takes a free port).
 */
package tbsite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TbSite implements HttpHandler {
    /** The path of R.string.webservice_address. */
    public static final String PATH = "/webservice/conf";
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    /** Answer of every site call whose site name is not the name this site is reached by. */
    private static final int UNKNOWN_SITE = 9001;

    private final HttpServer server;
    private final PrintStream log;
    private final Map<String, String> site;
    private final List<Map<String, String>> users;
    private final List<Map<String, String>> confs;
    private final List<Map<String, String>> rooms;
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Set<String> verified = new HashSet<String>();
    private final Random random = new Random();
    private int sequenceId = 0;

    public static void main(String[] args) throws Exception {
        TbSite site = start(Integer.parseInt(args[0]), new File(args[1]), System.out);
        System.out.println("site up: " + site.getName());
    }

    public static TbSite start(int port, File data, PrintStream log) throws Exception {
        return new TbSite(port, data, log);
    }

    private TbSite(int port, File data, PrintStream log) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(data).getDocumentElement();
        this.log = log;
        site = attributes(root);
        users = records(root, "user");
        confs = records(root, "conference");
        rooms = records(root, "room");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this);
        server.start();
    }

    /** The site name the app uses: "host:port". */
    public String getName() {
        InetSocketAddress address = server.getAddress();
        return address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document doc = factory.newDocumentBuilder().parse(exchange.getRequestBody());
            Element op = firstElement(doc.getElementsByTagNameNS(ENV, "Body").item(0));
            Map<String, String> args = new LinkedHashMap<String, String>();
            for (Node n = op.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    Element e = (Element) n;
                    boolean nil = "true".equals(attribute(e, "null")) || "true".equals(attribute(e, "nil"));
                    args.put(e.getLocalName(), nil ? null : e.getTextContent());
                }
            }
            String name = op.getLocalName();
            String payload = answer(name, args, exchange.getRequestHeaders().getFirst("Host"));
            log.println("site: " + name + " -> " + payload);
            body = "<n:" + name + "Response xmlns:n=\"" + ENC + "\"><return>" + escape(payload) + "</return></n:"
                    + name + "Response>";
        } catch (Exception e) {
            log.println("site: fault " + e);
            status = 500;
            body = "<v:Fault><faultcode>v:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                    + "</faultstring></v:Fault>";
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><v:Envelope xmlns:v=\"" + ENV + "\"><v:Body>" + body
                + "</v:Body></v:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private String answer(String op, Map<String, String> args, String host) throws Exception {
        String siteName = args.containsKey("siteName") ? args.get("siteName") : args.get("siteUrl");
        if ((args.containsKey("siteName") || args.containsKey("siteUrl")) && !host.equalsIgnoreCase(String.valueOf(siteName))) {
            return data(UNKNOWN_SITE, "站点不存在", "");
        }
        String phone = get(args, "mobileUser");
        Map<String, String> user = find(users, "name", args.containsKey("mobileUser") ? phone : get(args, "userName"));
        switch (op) {
        case "Reg_GetCaptchaByMobile": {
            if (!phone.matches("\\d{5,15}")) {
                return data(1, "手机号码无效", "");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            log.println("SMS to " + phone + ": verification code " + code);
            return data(0, "", "");
        }
        case "Get_Captcha":
            if (codes.get(phone) == null || !codes.get(phone).equals(get(args, "cap"))) {
                return data(1, "验证码错误", "");
            }
            codes.remove(phone);
            verified.add(phone);
            return data(0, "", "");
        case "Reg_AddUserInfo":
            if (!verified.contains(phone)) {
                return data(1, "手机号码未验证", "");
            } else if (user != null) {
                return data(2, "用户已存在", "");
            } else if (get(args, "pwd").isEmpty()) {
                return data(3, "密码为空", "");
            }
            verified.remove(phone);
            user = new HashMap<String, String>();
            user.put("name", phone);
            user.put("password", get(args, "pwd"));
            user.put("displayName", phone);
            user.put("uid", String.valueOf(1001 + users.size()));
            user.put("hostPwd", "");
            users.add(user);
            return data(0, "", "");
        case "Edit_UserPwd":
            if (user == null) {
                return data(1, "用户不存在", "");
            } else if (!user.get("password").equals(get(args, "pwdOld"))) {
                return data(2, "原密码错误", "");
            } else if (get(args, "pwdNew").isEmpty()) {
                return data(3, "密码为空", "");
            }
            user.put("password", get(args, "pwdNew"));
            return data(0, "", "");
        case "Reset_UserPwd":
            if (user == null) {
                return data(1, "用户不存在", "");
            } else if (get(args, "userPwd").isEmpty()) {
                return data(3, "密码为空", "");
            } else if (!verified.remove(phone)) {
                return data(2, "手机号码未验证", "");
            }
            user.put("password", get(args, "userPwd"));
            return data(0, "", "");
        case "getAIOServer":
            return data(0, "", el("aioServer", hostOf(host) + ":" + site.get("aioPort")));
        case "getSiteConferencegList": {
            StringBuilder list = new StringBuilder("<conferences>");
            for (Map<String, String> c : confs) {
                list.append("<conference>").append(el("meetingId", c.get("meetingId")))
                        .append(el("meetingTopic", c.get("topic"))).append(el("host", c.get("host"))).append("</conference>");
            }
            return data(0, "", list.append("</conferences>").toString());
        }
        case "joinMoblieConference": {
            Map<String, String> c = find(confs, "meetingId", get(args, "meetingId"));
            String pwd = c == null ? "" : c.get("password");
            if (c == null) {
                return data(50001, "指定的主会议不存在", "");
            } else if (!pwd.isEmpty() && get(args, "meetingPwd").isEmpty()) {
                return data(50002, "指定给与会者的会议密码为空", "");
            } else if (!pwd.isEmpty() && !pwd.equals(get(args, "meetingPwd"))) {
                return data(50003, "指定给与会者的会议密码有误", "");
            } else if (get(args, "option").replace(" ", "").contains("\"userType\":\"0\"") && !"true".equals(site.get("anonymity"))) {
                return data(50007, "当前会议加入失败", "");
            }
            sequenceId = sequenceId % 32766 + 1;
            String cmdLine = "{\"meetingId\":\"" + c.get("meetingId") + "\",\"userSequenceId\":\"" + sequenceId
                    + "\",\"displayName\":\"" + json(get(args, "userDisplayName")) + "\"}";
            return data(0, "", el("meetingKey", c.get("key")) + el("msIp", hostOf(host)) + el("msPort", site.get("msPort"))
                    + el("siteId", site.get("id")) + el("siteName", siteName) + el("meetingId", c.get("meetingId"))
                    + el("userSequenceId", String.valueOf(sequenceId)) + el("cmdLineJson", cmdLine));
        }
        case "createMoblieConference": {
            if (get(args, "meetingTopic").trim().isEmpty()) {
                return data(1, "会议主题为空", "");
            } else if (confs.size() >= Integer.parseInt(site.get("maxConfs"))) {
                return data(4, "会议数超过限制", "");
            }
            long id = 0;
            for (Map<String, String> c : confs) {
                id = Math.max(id, Long.parseLong(c.get("meetingId")));
            }
            Map<String, String> c = new HashMap<String, String>();
            c.put("meetingId", String.valueOf(id + 1));
            c.put("password", get(args, "meetingPwd"));
            c.put("topic", get(args, "meetingTopic"));
            c.put("host", get(args, "userName"));
            c.put("key", String.valueOf(1000 + random.nextInt(7000)));
            confs.add(c);
            return data(0, "", el("meetingId", c.get("meetingId")));
        }
        case "VirtualRoomList": {
            StringBuilder list = new StringBuilder("<rooms>");
            for (Map<String, String> r : rooms) {
                list.append("<room>").append(el("vRoomId", r.get("id"))).append(el("vRoomName", r.get("name"))).append("</room>");
            }
            return data(0, "", list.append("</rooms>").toString());
        }
        case "joinVirtualRoom": {
            Map<String, String> r = find(rooms, "id", get(args, "vRoomId"));
            Map<String, String> c = r == null ? null : find(confs, "meetingId", r.get("meetingId"));
            if (r == null) {
                return data(3, "会议不存在", "");
            } else if (!r.get("password").isEmpty() && get(args, "vRoomPwd").isEmpty()) {
                return data(1, "请输入会议室密码", "");
            } else if (!r.get("password").isEmpty() && !r.get("password").equals(get(args, "vRoomPwd"))) {
                return data(2, "会议室密码错误", "");
            } else if (c == null) {
                return data(5, "加入会议室出错", "");
            }
            return data(0, "", el("meetingId", c.get("meetingId")) + el("meetingPwd", c.get("password")));
        }
        case "getSitePermission":
            return data(0, "", el("anonymity", site.get("anonymity")));
        case "mobileUserLoginIn":
            if (user == null) {
                return data(1, "用户不存在", "");
            } else if (!md5(user.get("password")).equalsIgnoreCase(get(args, "password"))) {
                return data(2, "密码错误", "");
            }
            return data(0, "", el("uid", user.get("uid")) + el("userDisplayName", user.get("displayName"))
                    + el("userHostPwd", user.get("hostPwd")));
        default:
            throw new IllegalArgumentException("unknown operation " + op);
        }
    }

    private static String data(int result, String error, String fields) {
        return "<data>" + el("result", String.valueOf(result)) + el("error", error) + fields + "</data>";
    }

    private static String el(String name, String value) {
        return "<" + name + ">" + escape(value) + "</" + name + ">";
    }

    private static String get(Map<String, String> args, String name) {
        String value = args.get(name);
        return value == null ? "" : value;
    }

    private static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
        for (Map<String, String> record : list) {
            if (record.get(key).equals(value)) {
                return record;
            }
        }
        return null;
    }

    private static String hostOf(String host) {
        return host.substring(0, host.lastIndexOf(':'));
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static String json(String text) {
        StringBuilder sb = new StringBuilder();
        for (char ch : text.toCharArray()) {
            if (ch == '"' || ch == '\\') {
                sb.append('\\').append(ch);
            } else if (ch < 0x20) {
                sb.append(String.format("\\u%04x", (int) ch));
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        throw new IllegalArgumentException("empty soap body");
    }

    private static String attribute(Element e, String localName) {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            if (localName.equals(attrs.item(i).getLocalName())) {
                return attrs.item(i).getNodeValue();
            }
        }
        return null;
    }

    private static Map<String, String> attributes(Element e) {
        Map<String, String> map = new HashMap<String, String>();
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            map.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
        }
        return map;
    }

    private static List<Map<String, String>> records(Element root, String tag) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        NodeList nodes = root.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            list.add(attributes((Element) nodes.item(i)));
        }
        return list;
    }
}
