#!/usr/bin/env python3
"""Stand-in for the subscriber app's backend (POST /index.php/androiduserapi on every backend host
the app names) and for the payment gateway (POST /gateway/mobile.xml). Plain Python 3 standard library.

It works from stubs/data.json; changes (tickets, referrals, receipts, recharges, transactions) live in
memory only, so every start begins from the file. Listens on 127.0.0.1:80 (http) and 127.0.0.1:443
(https, self-signed certificate made with keytool in <repo>/target/stub/, trusted through
target/stub/truststore.p12, password "changeit"). Host names reach it through stubs/hosts.

Gateway: it checks each request and declines (status D) every valid one; nothing here makes it authorise.
Start (as root, for ports 80/443): `python3 stubs/backend.py`; prints "stub ready" once both ports listen.
"""
import datetime, json, os, re, ssl, struct, subprocess, sys, threading, zlib
import xml.etree.ElementTree as ET
from decimal import Decimal, InvalidOperation
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
STUB_DIR = os.path.join(os.path.dirname(HERE), "target", "stub")
HTTPS_HOSTS = ["subscriber-portal.example", "api.example", "backend.example", "portal.example",
               "secure.innovatepayments.com"]
HTTP_HOSTS = ["cableservice.example", "billing.example", "subscriber-api.example", "localhost"]
IMG_BASE = "http://subscriber-api.example/img/"
PASS = "changeit"

with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
ACCOUNTS = DATA["accounts"]
LOCK = threading.Lock()
GATEWAY = {"trans": {}}  # tranref -> {amount, store, used}; this stand-in's gateway never adds one


# ---------------------------------------------------------------- helpers
def money(v):
    return "%.2f" % Decimal(v)


def amount_of(text):
    """Positive Decimal from text, or None."""
    try:
        d = Decimal(str(text).strip())
    except (InvalidOperation, ValueError):
        return None
    return d if d.is_finite() and d > 0 else None


def now():
    return datetime.datetime.now()


def account_for(req):
    for a in ACCOUNTS:
        if a["accountno"] == req.get("uid") and a["dbn"] == req.get("dbn"):
            return a
    return None


def fail(msg):
    return {"key": 0, "message": msg}


def ok(**fields):
    return dict(key=1, **fields)


def next_id(items, field):
    return str(max([int(i[field]) for a in ACCOUNTS for i in a[items]] or [0]) + 1)


def invoice_figures(inv):
    """Invoice with its computed amounts; balance is net amount less the receipts against it."""
    d = {k: Decimal(inv[k]) for k in ("primaryCost", "AddonTvCost", "AlacarteCost", "InternetCost",
                                      "addonChargeCost", "serviceTax", "EtTax", "discount", "latecharges",
                                      "previousbalance", "advancePayment")}
    sub = d["primaryCost"] + d["AddonTvCost"] + d["AlacarteCost"] + d["InternetCost"] + d["addonChargeCost"]
    total = sub + d["serviceTax"] + d["EtTax"] - d["discount"]
    net = total + d["previousbalance"] - d["advancePayment"]
    return dict(inv, Subtotal=money(sub), total=money(total), netamount=money(net),
                afterduedate=money(net + d["latecharges"]))


def newest_first(items, *fields):
    return sorted(items, key=lambda i: tuple(i[f] if not i[f].isdigit() else i[f].zfill(12) for f in fields),
                  reverse=True)


def receipts_with_balance(acc):
    """Receipts (newest first) with balanceamount/advance, running per invoice in payment order."""
    out, left = [], {}
    invs = {i["invoiceid"]: invoice_figures(i) for i in acc["invoices"]}
    for r in sorted(acc["receipts"], key=lambda r: (r["paiddate"], int(r["paymentid"]))):
        inv = invs[r["invoiceid"]]
        due = left.get(r["invoiceid"], Decimal(inv["netamount"]))
        paid = Decimal(r["paidamount"])
        left[r["invoiceid"]] = max(due - paid, Decimal(0))
        out.append(dict(r, balanceamount=money(left[r["invoiceid"]]), advance=money(max(paid - due, Decimal(0))),
                        receiptno="RCP" + r["paymentid"], service=inv["service"]))
    balances = {k: money(left.get(k, Decimal(v["netamount"]))) for k, v in invs.items()}
    return newest_first(out, "paiddate", "paymentid"), balances


def invoices_of(acc):
    _, balances = receipts_with_balance(acc)
    return [dict(invoice_figures(i), balance=balances[i["invoiceid"]])
            for i in newest_first(acc["invoices"], "startdate", "invoiceid")]


def pack_id(p):
    return p.get("customer_cable_id") or p.get("customer_alacartid")


def is_alacarte(p):
    return p["serviceid"].lower() == "alacarte"


def use_tranref(acc, tranref, amount):
    """Error text, or None when tranref is an unused authorisation for this amount and account's store."""
    t = GATEWAY["trans"].get(tranref or "")
    if t is None:
        return "Unknown transaction reference"
    if t["used"]:
        return "Transaction reference already used"
    if t["amount"] != amount:
        return "Amount does not match the authorised amount"
    if t["store"] != acc["getwaydetail"]["storeid"]:
        return "Transaction was authorised for another store"
    return None


# ---------------------------------------------------------------- backend tags
def t_login(req):
    for a in ACCOUNTS:
        if a["userid"] == req.get("uid") and a["password"] == req.get("passw"):
            docs = {k: (IMG_BASE + v + ".png" if v else "") for k, v in a["docs"].items()}
            return ok(getwaydetail=[a["getwaydetail"]], customerId=a["customerId"], customerName=a["customerName"],
                      accountno=a["accountno"], dbn=a["dbn"], profilePic=docs["profile_pic"], docs=[docs],
                      companydetails=[a["company"]])
    return dict(fail("Invalid user id or password"), getwaydetail=[])


def t_profile(acc, req):
    return ok(**dict(acc["profile"], accountno=acc["accountno"]))


def listing(rows):
    return ok(data=rows) if rows else fail("No records found")


def t_cableservice(acc, req):
    return listing(acc["cable_services"])


def t_invoice(acc, req):
    return listing([{k: i[k] for k in ("invoiceid", "startdate", "netamount", "balance", "duedate")}
                    for i in invoices_of(acc)])


def t_invoiceview(acc, req):
    for i in invoices_of(acc):
        if i["invoiceid"] == req.get("invoiceid"):
            keys = ("billno", "billperiod", "duedate", "previousbalance", "advancePayment", "netamount",
                    "primaryPack", "primaryCost", "AddonTV", "AddonTvCost", "AlacarteQty", "AlacarteCost",
                    "InternetPack", "InternetCost", "addonChargeCost", "serviceTax", "EtTax", "Subtotal",
                    "discount", "total", "latecharges", "afterduedate", "balance", "invoiceid")
            out = {k: i[k] for k in keys}
            return ok(accountno=acc["accountno"], companyName=acc["company"]["companyname"],
                      **{"Canid/userId": i["canid"], "CANID": i["canid"]}, **out)
    return fail("No such invoice")


def t_receipt(acc, req):
    rows, _ = receipts_with_balance(acc)
    return listing([dict({k: r[k] for k in ("paiddate", "paidamount", "balanceamount", "invoiceid", "paymentid")},
                         customerid=acc["customerId"]) for r in rows])


def t_receiptview(acc, req):
    rows, _ = receipts_with_balance(acc)
    invs = {i["invoiceid"]: i for i in invoices_of(acc)}
    for r in rows:
        if r["paymentid"] == req.get("paymentid"):
            inv = invs[r["invoiceid"]]
            return ok(receiptNo=r["receiptno"], companyName=acc["company"]["companyname"], receiptDate=r["paiddate"],
                      customerName=acc["customerName"], invoiceNo=r["invoiceid"], service=r["service"],
                      billdate=inv["startdate"], dueDate=inv["duedate"], userName=acc["userid"],
                      totalBillAmt=inv["netamount"], discount=inv["discount"], paidamount=r["paidamount"],
                      advance=r["advance"], balance=r["balanceamount"], transactionid=r["transactionid"],
                      paymentTypeCard=r["paymentTypeCard"], paymentMode=r["paymentMode"], bankname=r["bankname"],
                      chequno=r["chequno"], branchName=r["branchName"], chkdate=r["chkdate"], paymentid=r["paymentid"])
    return fail("No such receipt")


def t_sendcomplain(acc, req):
    missing = [k for k in ("service", "deptname", "issue", "issuefrom") if not req.get(k, "").strip()]
    if missing:
        return fail("Missing " + ", ".join(missing))
    tid = next_id("tickets", "ticketid")
    acc["tickets"].append({"ticketid": tid, "ticketdatetime": now().strftime("%Y-%m-%d %H:%M:%S"),
                           "issue_service": req["service"], "deptname": req["deptname"],
                           "tickettitle": req.get("subject", ""), "issue_type": req["issue"],
                           "Issue_from": req["issuefrom"], "ticketdescription": req.get("description", ""),
                           "assignToTicket": "Unassigned", "status": "Open"})
    return ok(ticketid=tid, message="Complaint registered")


def t_complainreport(acc, req):
    return listing([{k: t[k] for k in ("ticketid", "ticketdatetime", "issue_service", "status")}
                    for t in newest_first(acc["tickets"], "ticketdatetime", "ticketid")])


def t_complainview(acc, req):
    for t in acc["tickets"]:
        if t["ticketid"] == req.get("tid"):
            return ok(**t)
    return fail("No such ticket")


def t_referfriend(acc, req):
    name, mobile = req.get("name", "").strip(), re.sub(r"\D", "", req.get("mobileNo", ""))
    if not name or len(mobile) < 10:
        return fail("Name and a mobile number of at least 10 digits are needed")
    acc["referrals"].append({"friendName": name, "friendNumber": req["mobileNo"].strip(),
                             "friendEmail": req.get("emailId", "").strip(), "status": "Pending",
                             "date": now().strftime("%Y-%m-%d %H:%M:%S")})
    return ok(message="Referral added")


def t_referfriendview(acc, req):
    rows = sorted(acc["referrals"], key=lambda r: r["date"], reverse=True)
    return listing([{k: r[k] for k in ("friendName", "friendNumber", "friendEmail", "status")} for r in rows])


def t_prepaidlist(acc, req):
    keys = ("customerid", "serviceid", "canid", "stbid", "packageid", "packagename", "packagecost", "validity",
            "startdate", "enddate", "parantid")
    return listing([dict({k: p[k] for k in keys}, customer_cable_id=pack_id(p)) for p in acc["prepaid"]])


def recharge_form(acc, req, alacarte):
    for p in acc["prepaid"]:
        if pack_id(p) == req.get("cableid") and is_alacarte(p) == alacarte:
            pr = acc["profile"]
            out = dict({k: p[k] for k in ("validity", "serviceid", "canid", "stbid", "enddate", "packcategory",
                                          "packagename", "packageid", "msoid", "servicetype")},
                       firstname=pr["firstname"], lastname=pr["lastname"], mobile1=pr["mobile1"],
                       companyname=acc["company"]["companyname"], accountno=acc["accountno"], price=p["packagecost"])
            if alacarte:
                out["customer_alacartid"] = pack_id(p)
            else:
                out.update(customer_cable_id=pack_id(p), packagid=p["packageid"])
            return ok(**out)
    return fail("No such %s pack" % ("a-la-carte" if alacarte else "cable"))


def t_prepaidrecharge(acc, req):
    amount = amount_of(req.get("amount", ""))
    if amount is None:
        return fail("Invalid amount")
    pack = next((p for p in acc["prepaid"] if p["canid"] == req.get("canid")
                 and p["packagename"] == req.get("packagename")), None)
    if pack is None:
        return fail("No prepaid pack with that CAN and package")
    if amount != Decimal(pack["packagecost"]):
        return fail("Amount does not match the pack price")
    err = use_tranref(acc, req.get("tranref"), amount)
    if err:
        return fail(err)
    GATEWAY["trans"][req["tranref"]]["used"] = True
    end = datetime.date.fromisoformat(pack["enddate"]) + datetime.timedelta(days=int(pack["validity"]))
    pack["enddate"] = end.isoformat()
    pr = acc["profile"]
    return ok(accountno=acc["accountno"], firstname=pr["firstname"], lastname=pr["lastname"], mobile1=pr["mobile1"],
              service=pack["serviceid"], packagename=pack["packagename"], validity=pack["validity"],
              paidamount=money(amount), enddate=pack["enddate"])


def t_postpaidpayment(acc, req):
    amount = amount_of(req.get("amount", ""))
    if amount is None:
        return fail("Invalid amount")
    if not acc["invoices"]:
        return fail("No invoice to pay")
    err = use_tranref(acc, req.get("tranref"), amount)
    if err:
        return fail(err)
    GATEWAY["trans"][req["tranref"]]["used"] = True
    inv = invoices_of(acc)[0]
    t = now()
    pid = next_id("receipts", "paymentid")
    acc["receipts"].append({"paymentid": pid, "invoiceid": inv["invoiceid"], "paiddate": t.strftime("%Y-%m-%d"),
                            "paidamount": money(amount), "paymentMode": "Online", "paymentTypeCard": "Credit Card",
                            "transactionid": req["tranref"], "bankname": "", "chequno": "", "branchName": "",
                            "chkdate": ""})
    r = next(r for r in receipts_with_balance(acc)[0] if r["paymentid"] == pid)
    return ok(receiptno=r["receiptno"], paymentid=pid, invoiceid=inv["invoiceid"], paidamount=r["paidamount"],
              accountNo=acc["accountno"], balanceamount=r["balanceamount"], advance=r["advance"],
              totalamount=inv["netamount"], paymode="Online", chequno="", chkdate="",
              transactionDateTime=t.strftime("%Y-%m-%d %H:%M:%S"), Date=t.strftime("%Y-%m-%d"),
              Time=t.strftime("%H:%M:%S"), service=inv["service"], companyName=acc["company"]["companyname"])


TAGS = {"profile": t_profile, "cableservice": t_cableservice, "Invoice": t_invoice, "Invoiceview": t_invoiceview,
        "Receipt": t_receipt, "Receiptview": t_receiptview, "sendcomplain": t_sendcomplain,
        "complainreport": t_complainreport, "complainview": t_complainview, "referfriend": t_referfriend,
        "referfriendview": t_referfriendview, "prepaidlist": t_prepaidlist,
        "cablerechargeform": lambda a, r: recharge_form(a, r, False),
        "alacarterechargeform": lambda a, r: recharge_form(a, r, True),
        "prepaidrecharge": t_prepaidrecharge, "postpaidpayment": t_postpaidpayment}


def backend(body):
    """(tag, answer) for one request body."""
    try:
        text = body.decode("utf-8")
    except UnicodeDecodeError:
        text = body.decode("iso-8859-1")
    try:
        req = json.loads(text)
        assert isinstance(req, dict)
    except (ValueError, AssertionError):
        return "-", fail("Request body is not a JSON object")
    req = {k: ("" if v is None else str(v)) for k, v in req.items()}
    tag = req.get("tag", "")
    if tag == "login":
        return tag, t_login(req)
    if tag not in TAGS:
        return tag, fail("Unknown tag")
    acc = account_for(req)
    return tag, (TAGS[tag](acc, req) if acc else fail("Unknown account"))


# ---------------------------------------------------------------- gateway
def answer(status, code, message, tranref=""):
    root = ET.Element("mobile")
    auth = ET.SubElement(root, "auth")
    for k, v in (("status", status), ("code", code), ("message", message), ("tranref", tranref)):
        ET.SubElement(auth, k).text = v
    return ET.tostring(root, encoding="unicode", short_empty_elements=False)


def decide(store, amount):
    """The answer to a request that passed the checks: declined, every one."""
    return answer("D", "31", "Declined")


def gateway(body):
    try:
        root = ET.fromstring(body)
    except ET.ParseError:
        return answer("E", "01", "Malformed XML request")
    if root.tag != "mobile":
        return answer("E", "01", "Root element must be mobile")
    get = lambda path: (root.findtext(path) or "").strip()
    store, key = get("store"), get("key")
    if not any(a["getwaydetail"]["storeid"] == store and a["getwaydetail"]["apikey"] == key for a in ACCOUNTS):
        return answer("E", "02", "Invalid store id or key")
    amount = amount_of(get("tran/amount"))
    if amount is None:
        return answer("E", "03", "Invalid amount")
    if not get("tran/cartid"):
        return answer("E", "04", "Missing cart id")
    if not get("tran/description"):
        return answer("E", "05", "Missing description")
    return decide(store, amount)


# ---------------------------------------------------------------- images
def png(hex_colour, size=48):
    rgb = bytes.fromhex(hex_colour)
    raw = b"".join(b"\x00" + rgb * size for _ in range(size))
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


IMAGES = {name + ".png": png(colour) for name, colour in DATA["images"].items()}


# ---------------------------------------------------------------- http
class Handler(BaseHTTPRequestHandler):
    def send(self, code, ctype, data):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def body(self):
        if "chunked" in self.headers.get("Transfer-Encoding", "").lower():
            out = b""
            while True:
                n = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
                if n == 0:
                    self.rfile.readline()
                    return out
                out += self.rfile.read(n)
                self.rfile.readline()
        return self.rfile.read(int(self.headers.get("Content-Length") or 0))

    def do_POST(self):
        path, body = self.path.split("?")[0], self.body()
        with LOCK:
            if path == "/index.php/androiduserapi":
                tag, ans = backend(body)
                self.note = "tag=%s key=%s %s" % (tag, ans["key"], ans.get("message", ""))
                return self.send(200, "application/json; charset=utf-8", json.dumps(ans, ensure_ascii=False).encode())
            if path == "/gateway/mobile.xml":
                ans = gateway(body)
                self.note = re.sub(r"</?mobile>|</?auth>", "", ans)
                return self.send(200, "application/xml; charset=utf-8", ans.encode())
        self.send(404, "text/plain", b"not found\n")

    def do_GET(self):
        name = self.path.split("?")[0].rsplit("/", 1)[-1]
        if self.path.startswith("/img/") and name in IMAGES:
            return self.send(200, "image/png", IMAGES[name])
        self.send(404, "text/plain", b"not found\n")

    def log_message(self, fmt, *args):  # one line per request on stderr
        host = self.headers.get("Host", "-") if getattr(self, "headers", None) else "-"
        sys.stderr.write("%s %s %s\n" % (host, fmt % args, getattr(self, "note", "")))


class HttpsServer(ThreadingHTTPServer):
    context = None

    def finish_request(self, request, client_address):  # TLS handshake in the worker thread
        try:
            request = self.context.wrap_socket(request, server_side=True)
        except (ssl.SSLError, OSError) as e:
            sys.stderr.write("tls handshake failed: %s\n" % e)
            return
        super().finish_request(request, client_address)


def certificate():
    """Self-signed certificate (one SAN per host) as PEM for Python, plus a Java truststore; reused if present."""
    os.makedirs(STUB_DIR, exist_ok=True)
    ks, pem, crt, trust = (os.path.join(STUB_DIR, n) for n in ("server.p12", "server.pem", "server.crt",
                                                               "truststore.p12"))
    if all(os.path.exists(p) for p in (ks, pem, crt, trust)):
        return pem
    for p in (ks, pem, crt, trust):
        if os.path.exists(p):
            os.remove(p)
    san = ",".join("dns:" + h for h in HTTPS_HOSTS + HTTP_HOSTS) + ",ip:127.0.0.1"
    run = lambda *cmd: subprocess.run(cmd, check=True, stdout=subprocess.DEVNULL, stderr=subprocess.PIPE)
    run("keytool", "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
        "-dname", "CN=" + HTTPS_HOSTS[0], "-ext", "SAN=" + san, "-keystore", ks, "-storetype", "PKCS12",
        "-storepass", PASS, "-keypass", PASS)
    run("openssl", "pkcs12", "-in", ks, "-nodes", "-passin", "pass:" + PASS, "-out", pem)
    run("keytool", "-exportcert", "-rfc", "-alias", "stub", "-keystore", ks, "-storepass", PASS, "-file", crt)
    run("keytool", "-importcert", "-noprompt", "-alias", "stub", "-file", crt, "-keystore", trust,
        "-storetype", "PKCS12", "-storepass", PASS)
    return pem


def main():
    servers = []
    for port, cls in ((80, ThreadingHTTPServer), (443, HttpsServer)):
        try:
            servers.append(cls(("127.0.0.1", port), Handler))
        except OSError as e:
            sys.exit("backend stand-in: cannot listen on 127.0.0.1:%d (%s); is something else using it?" % (port, e))
    try:
        pem = certificate()
    except (subprocess.CalledProcessError, OSError) as e:
        sys.exit("backend stand-in: making the certificate failed: %s %s" % (e, getattr(e, "stderr", b"") or ""))
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(pem)
    servers[1].context = ctx
    for s in servers:
        s.daemon_threads = True
        threading.Thread(target=s.serve_forever, daemon=True).start()
    print("stub ready", flush=True)
    try:
        threading.Event().wait()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
