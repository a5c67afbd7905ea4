package stubs;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the stockist socket server, which cannot be had here. It listens on a loopback
 * port, reads one request "CODE|field$field$..." until the client pauses, answers "1|payload" or
 * "0|message" from its state and closes the socket. The state (stockists, terminals, banks and a
 * ledger) starts from stubs/data/stockist.txt and lives in memory. The OTPs it makes are printed
 * on its console, the stand-in for the SMS.
 *
 * Run: see README (stubs.StockistServer [port], default 7000).
 */
public class StockistServer {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    private static final String[] DEPOSIT_MODES = {"Demand Draft", "Cheque", "Net Transfer", "Cash"};

    private final Map<String, String[]> stockists = new LinkedHashMap<>(); // id -> id, password, PIN, name, e-KYC flag
    private final Map<String, BigDecimal> balances = new LinkedHashMap<>();
    private final Map<String, String[]> terminals = new LinkedHashMap<>(); // id -> id, stockist
    private final Map<String, BigDecimal> terminalBalances = new LinkedHashMap<>();
    private final Map<String, Boolean> blocked = new LinkedHashMap<>();
    private final Map<String, String[]> banks = new LinkedHashMap<>(); // id -> id, name, account
    private final List<String[]> ledger = new ArrayList<>(); // stockist, then the row's fields
    /** OTPs sent, by agent and mobile ("agent$mobile"). */
    public final Map<String, String> otps = new ConcurrentHashMap<>();
    private final ServerSocket serverSocket;
    private final SecureRandom random = new SecureRandom();

    private StockistServer(int port) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/data/stockist.txt"))) {
            String[] f = line.split("\\|", -1);
            if (f[0].equals("stockist")) {
                stockists.put(f[1], new String[] {f[1], f[2], f[3], f[4], f[5]});
                balances.put(f[1], new BigDecimal(f[6]));
            } else if (f[0].equals("terminal")) {
                terminals.put(f[1], new String[] {f[1], f[2]});
                terminalBalances.put(f[1], new BigDecimal(f[3]));
                blocked.put(f[1], f[4].equals("1"));
            } else if (f[0].equals("bank")) {
                banks.put(f[1], new String[] {f[1], f[2], f[3]});
            } else if (f[0].equals("ledger")) {
                String[] row = new String[f.length - 1];
                System.arraycopy(f, 1, row, 0, row.length);
                ledger.add(row);
            }
        }
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    /** Starts the server on the loopback port (0: any free one) and returns it. */
    public static StockistServer start(int port) throws IOException {
        final StockistServer server = new StockistServer(port);
        Thread acceptor = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.serverSocket.accept();
                    new Thread(() -> server.serve(socket)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stockist-server");
        acceptor.setDaemon(true);
        acceptor.start();
        return server;
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        StockistServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 7000);
        System.out.println("Stockist server stand-in on 127.0.0.1:" + server.port());
        Thread.currentThread().join(); // the acceptor is a daemon thread: serve until killed
    }

    /** Reads the request until the client pauses (requests have no end marker), then answers. */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(300);
            Reader reader = new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8);
            StringBuilder request = new StringBuilder();
            char[] buffer = new char[1024];
            long deadline = System.currentTimeMillis() + 5000;
            while (true) {
                try {
                    int n = reader.read(buffer);
                    if (n < 0)
                        break;
                    request.append(buffer, 0, n);
                } catch (SocketTimeoutException e) {
                    if (request.length() > 0 || System.currentTimeMillis() > deadline)
                        break;
                }
            }
            Writer writer = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            writer.write(answer(request.toString()) + "\n");
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    synchronized String answer(String request) {
        int bar = request.indexOf('|');
        if (bar < 0)
            return "0|Invalid request";
        String code = request.substring(0, bar);
        String[] f = request.substring(bar + 1).split("\\$", -1);
        String user = f[0];
        String[] stockist = stockists.get(user);
        switch (code) {
            case "TAANDURLTS":
                return "1|Stockist server is running";
            case "SALEKYCOTP":
                return sendOtp(f);
            case "SAEKYCOTVR":
                return f.length > 3 && f[3].equals(otps.remove(f[0] + "$" + f[1])) ? "1|Mobile number verified" : "0|Invalid OTP";
            case "TAANDLOGIN":
                return stockist != null && f.length > 1 && stockist[1].equals(f[1])
                        ? "1|" + user + "|" + stockist[3] : "0|Invalid user id or password";
        }
        if (stockist == null)
            return "0|Unknown stockist " + user;
        switch (code) {
            case "TAANDCONCT":
                return "1|" + user + "|" + stockist[4];
            case "TAANDBALCE":
                return "1|" + user + "|" + balances.get(user);
            case "TAANDBNKDL":
                StringBuilder details = new StringBuilder();
                for (String[] bank : banks.values())
                    details.append(details.length() > 0 ? "~" : "").append(String.join("$", bank));
                return "1|" + details;
            case "TAANDCHPWD":
                if (!stockist[1].equals(f[1]))
                    return "0|Old password is incorrect";
                stockist[1] = f[2];
                return "1|Password changed successfully";
            case "TAANDCHPIN":
                return stockist[2].equals(f[1]) ? "1|PIN verified" : "0|Invalid PIN";
            case "TAANDADBAL":
                return addBalance(user, f[1], f[2]);
            case "TAANDBLOCK":
                String[] terminal = terminals.get(f[1]);
                if (terminal == null || !terminal[1].equals(user))
                    return "0|Invalid terminal id " + f[1];
                blocked.put(f[1], !blocked.get(f[1]));
                return "1|" + f[1] + "|" + (blocked.get(f[1]) ? "1" : "0");
            case "TAANDDEPST":
                return deposit(user, f);
            case "AGENTACCOU":
                return statement(user, f[3], f[4]);
            default:
                return "0|Unknown request " + code;
        }
    }

    private String sendOtp(String[] f) {
        if (f.length < 2 || f[1].length() != 10)
            return "0|Invalid mobile number";
        String otp = String.format("%06d", random.nextInt(1000000));
        otps.put(f[0] + "$" + f[1], otp);
        System.out.println("SMS to " + f[1] + ": OTP " + otp + " for agent " + f[0]);
        return "1|OTP sent to " + f[1];
    }

    private String addBalance(String user, String terminalId, String amountText) {
        String[] terminal = terminals.get(terminalId);
        if (terminal == null || !terminal[1].equals(user))
            return "0|Invalid terminal id " + terminalId;
        if (blocked.get(terminalId))
            return "0|Terminal " + terminalId + " is blocked";
        BigDecimal amount = amount(amountText);
        if (amount == null)
            return "0|Invalid amount";
        if (amount.compareTo(balances.get(user)) > 0)
            return "0|Insufficient balance";
        balances.put(user, balances.get(user).subtract(amount));
        terminalBalances.put(terminalId, terminalBalances.get(terminalId).add(amount));
        record(user, "0.00", amount.toPlainString(), "Transfer to " + terminalId, terminalId, "Credit Transfer");
        return "1|" + user + "|" + balances.get(user) + "|Transferred " + amount + " to " + terminalId;
    }

    /** Fields: stockist, mode 1-4, bank id, amount, reference, date. */
    private String deposit(String user, String[] f) {
        if (f.length < 6 || !f[1].matches("[1-4]"))
            return "0|Invalid deposit mode";
        if (!banks.containsKey(f[2]))
            return "0|Invalid bank account";
        BigDecimal amount = amount(f[3]);
        if (amount == null)
            return "0|Invalid amount";
        String mode = DEPOSIT_MODES[Integer.parseInt(f[1]) - 1];
        if (!f[1].equals("4") && f[4].isEmpty())
            return "0|Reference number required for " + mode;
        balances.put(user, balances.get(user).add(amount));
        record(user, amount.toPlainString(), "0.00", mode + " " + f[4] + " of " + f[5] + " to " + banks.get(f[2])[1], "", "Deposit");
        return "1|Deposit of " + amount + " by " + mode + " recorded";
    }

    private static BigDecimal amount(String text) {
        try {
            BigDecimal amount = new BigDecimal(text).setScale(2);
            return amount.signum() > 0 ? amount : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Adds a ledger row: date, time, trans id, credit, debit, closing balance, description, terminal, product. */
    private void record(String user, String credit, String debit, String description, String terminal, String product) {
        ledger.add(new String[] {user, LocalDate.now().format(DATE), LocalTime.now().withNano(0).toString(),
                "TX" + (1001 + ledger.size()), credit, debit, balances.get(user).toPlainString(), description, terminal, product});
    }

    /** The reply is 1|stockist~from~to~rows, rows joined by '@', each row's fields by '$'. */
    private String statement(String user, String from, String to) {
        LocalDate start = LocalDate.parse(from, DATE), end = LocalDate.parse(to, DATE);
        StringBuilder rows = new StringBuilder();
        for (String[] row : ledger) {
            LocalDate date = LocalDate.parse(row[1], DATE);
            if (row[0].equals(user) && !date.isBefore(start) && !date.isAfter(end)) {
                String[] fields = new String[row.length - 1];
                System.arraycopy(row, 1, fields, 0, fields.length);
                rows.append(rows.length() > 0 ? "@" : "").append(String.join("$", fields));
            }
        }
        if (rows.length() == 0)
            return "0|No transactions found for " + from;
        return "1|" + user + "~" + from + "~" + to + "~" + rows;
    }
}
