# Stand-in for the app's backend server, which can't be had here.
# Serves the app's form-encoded POST operations (JSON replies, state kept in memory,
# seeded from data.json) and a placeholder image for GET /img/..., over HTTPS on
# 127.0.0.1:443 (certificate server.pem, trusted via truststore.p12; names via hosts).
# Start: python3 stubs/server.py
import json, os, secrets, ssl, threading
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl

HERE = os.path.dirname(os.path.abspath(__file__))
def path(f): return os.path.join(HERE, f)
with open(path('data.json'), encoding='utf-8') as fh: DB = json.load(fh)
with open(path('placeholder.png'), 'rb') as fh: PNG = fh.read()
MEM, CUS, CATS, PRODS = DB['members'], DB['customers'], DB['categories'], DB['products']
SHOP = 'https://shop-api.example/'
DEV, LAST, LOANS, BUYS, SIGNUPS = {}, {}, {}, [], []
LOCK = threading.Lock()
MFIELDS = ('Memberid', 'MemberName', 'Email', 'MemberImage', 'Msrno', 'MemberType', 'mcode', 'Balance', 'Mobile', 'DMR')
LOANF = ('loantype', 'loanamt', 'name', 'email', 'cellno', 'address')


def now(): return datetime.now().strftime('%d %b %Y %I:%M %p')
def new_otp(old=''):
    while True:
        o = str(100000 + secrets.randbelow(900000))
        if o != old: return o
def r(code, status, **kw): return dict(ResponseCode=str(code), ResponseStatus=status, **kw)
def customer(f, key):
    return CUS.get(f.get(key, ''))


def login(f, _):
    u = f.get('userid', ''); m = MEM.get(u)
    if not m or m['password'] != f.get('password', ''): return [r(0, 'Invalid User Id or Password')]
    DEV[u] = f.get('deviceid', ''); t = now()
    out = {'login': [r(1, 'Login Successful', **{k: m[k] for k in MFIELDS})], 'news': DB['news'],
           'lastseen': [{'LastLogindate': LAST.get(u, t)}]}
    LAST[u] = t
    return out

def getbalance(f, u): return [r(1, 'Success', Balance=MEM[u]['Balance'])]

def loanreq(f, u):
    v = [f.get(k, '') for k in LOANF]
    if not all(v): return [r(0, 'Please fill all details')]
    lt, amt, name, email, cell, addr = v
    LOANS.setdefault(u, []).append(dict(ProductType=lt, Amount=amt, Name=name, ContactNo=cell, Email=email,
                                        Address=addr, Status='Pending', RequestDate=now()))
    return [r(1, 'Loan Request Submitted Successfully')]

def myloandeails(f, u):
    keys = ('ProductType', 'Amount', 'Name', 'ContactNo', 'Status', 'RequestDate')
    out = [r(1, 'Success', **{k: x[k] for k in keys}) for x in LOANS.get(u, [])]
    return out or [r(0, 'No Loan Request Found')]

def flipcartcatByParent(f, u):
    p = f.get('parentid', '')
    out = [r(1, 'Success', Catkid=c['Catkid'], CatName=c['CatName'], CatparentID=c['CatparentID'],
             CatUrl=SHOP + 'cat/' + c['Catkid']) for c in CATS if c['CatparentID'] == p]
    return out or [r(0, 'No Category Found')]

def flipcartproductbycatid(f, u):
    c = f.get('catid', '')
    ps = [dict(Kid=c, productId=p['productId'], title=p['title'], imageUrl=SHOP + 'img/%s.png' % p['productId'],
               mrp=p['mrp'], Sprice=p['Sprice'], Saleprise=p['Saleprise'], productUrl=p['productUrl'])
          for p in PRODS if p['Kid'] == c]
    return [r(1, json.dumps(ps))] if ps else [r(0, 'No Product Found')]

def flipcartrequestsave(f, u):
    pid = f.get('productid', '')
    if not any(p['productId'] == pid for p in PRODS): return [r(0, 'Product Not Found')]
    BUYS.append(dict(member=u, productid=pid, price=f.get('price', ''), date=now()))
    return [r(1, 'Request Saved Successfully')]

def signup(f, _):
    mob = f.get('mobile', '')
    if not mob: return [r(0, 'Enter Mobile Number')]
    if any(m['Mobile'] == mob for m in MEM.values()) or any(s['mobile'] == mob for s in SIGNUPS):
        return [r(0, 'Mobile Number Already Registered')]
    o = new_otp()
    SIGNUPS.append(dict(mobile=mob, email=f.get('email', ''), refid=f.get('refid', ''), otp=o))
    return [r(1, 'OTP Sent Successfully', OTP=o)]

def registercustomervalidation(f, u):
    c = customer(f, 'customerid')
    if not c: return [r(0, 'Customer Not Found')]
    if f.get('otp', '') == c['OTP']:
        c['Registered'] = 'true'
        return [r(1, json.dumps({'RegistrationStatus': 'true', 'ErrorMessage': 'Customer Registered Successfully'}))]
    return [r(1, json.dumps({'RegistrationStatus': 'false', 'ErrorMessage': 'Invalid OTP'}))]

def registercustomerresendotp(f, u):
    c = customer(f, 'customerid')
    if not c: return [r(0, 'Customer Not Found')]
    c['OTP'] = new_otp(c['OTP'])
    print('SMS to %s: OTP %s' % (c['MobileNo'], c['OTP']), flush=True)
    return [r(1, json.dumps({'RegistrationStatus': 'false', 'ErrorMessage': 'OTP Sent To ' + c['MobileNo']}))]

def getconsumerdetailsbyconsumerid(f, u):
    c = customer(f, 'cstid')
    if not c: return [r(0, 'Customer Not Found')]
    return [r(1, json.dumps({'CustomerName': c['CustomerName'], 'MobileNo': c['MobileNo']}))]

def getkycstatusandlimit(f, u):
    c = customer(f, 'cstid')
    if not c: return [r(0, 'Customer Not Found')]
    return [r(1, json.dumps({'KycStatus': c['KycStatus'], 'AvailableLimit': c['AvailableLimit']}))]


OPS = {fn.__name__: fn for fn in (login, getbalance, loanreq, myloandeails, flipcartcatByParent,
       flipcartproductbycatid, flipcartrequestsave, signup, registercustomervalidation,
       registercustomerresendotp, getconsumerdetailsbyconsumerid, getkycstatusandlimit)}

def handle(f):
    op = f.get('OPERATIONNAME', '')
    fn = OPS.get(op)
    if not fn: return op, [r(0, 'Unknown Operation')]
    u = None
    if op not in ('login', 'signup'):
        u = next((k for k, m in MEM.items() if m['mcode'] == f.get('mcode', '')), None)
        if u is None or u not in DEV or DEV[u] != f.get('deviceid', ''):
            return op, [r(0, 'Your account not active')]
    return op, fn(f, u)


class H(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def log_message(self, *a): pass

    def send(self, code, ctype, body):
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        if self.path.startswith('/img/'):
            print('GET %s -> 200 png' % self.path, flush=True)
            return self.send(200, 'image/png', PNG)
        print('GET %s -> 404' % self.path, flush=True)
        self.send(404, 'text/plain', b'not found')

    def do_POST(self):
        n = int(self.headers.get('Content-Length') or 0)
        body = self.rfile.read(n).decode('utf-8', 'replace')
        f = dict(parse_qsl(body, keep_blank_values=True, encoding='utf-8'))
        with LOCK:
            op, res = handle(f)
        if isinstance(res, list): res = {op: res}
        first = next(iter(res.values()))[0]
        print('%s -> %s %s' % (op or '?', first['ResponseCode'], first['ResponseStatus'][:100]), flush=True)
        self.send(200, 'application/json', json.dumps(res).encode('utf-8'))


if __name__ == '__main__':
    srv = ThreadingHTTPServer(('127.0.0.1', 443), H)
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(path('server.pem'), path('server.key'))
    srv.socket = ctx.wrap_socket(srv.socket, server_side=True, do_handshake_on_connect=False)
    print('listening on https://127.0.0.1:443', flush=True)
    srv.serve_forever()
