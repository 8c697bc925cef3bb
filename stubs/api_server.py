#!/usr/bin/env python3
# Stand-in for the site's API server (VSINAPI, <site>/api/), for running the app on this machine.
# Standard library only. Usage: python3 stubs/api_server.py PORT   (PORT 0 = pick a free port)
# First stdout line: "listening 127.0.0.1:PORT". Every request is logged to stdout.
# Answers are computed from the request and stubs/api_data.json. Membership stays expired.
import json
import os
import sys
from datetime import datetime, timedelta, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "api_data.json")) as f:
    DATA = json.load(f)

SCORE_STRINGS = ["GameStatus", "Period", "HomeTeamAlias", "HomeTeamName", "HomeDisplayNumber", "TotalPoints",
                 "TotalOver", "TotalUnder", "AwayPrice", "AwayPoints", "AwayML", "HomePrice", "HomePoints", "HomeML",
                 "AwayTeamAlias", "AwayTeamName", "AwayDisplayNumber", "NewsURL"]
push_tokens = []


def post_date(iso):
    return datetime.strptime(iso, "%Y-%m-%dT%H:%M:%S").strftime("%m/%d/%Y %I:%M:%S %p")


def page(items, form):
    num, size = int(form.get("PageNum", 1)), int(form.get("PageSize", 10))
    return items[(num - 1) * size:num * size]


def score(game):
    start = datetime.now(timezone.utc).replace(hour=0, minute=0, second=0, microsecond=0) + timedelta(days=game["Day"])
    start = start.replace(hour=int(game["Time"][:2]), minute=int(game["Time"][3:]))
    out = {k: game.get(k, "") for k in SCORE_STRINGS}
    out.update(AwayTeamScore=game.get("AwayTeamScore", 0), HomeTeamScore=game.get("HomeTeamScore", 0),
               StartTime=start.strftime("%Y-%m-%dT%H:%M:%SZ"), GameDate=start.strftime("%Y-%m-%dT00:00:00"))
    return out


def article(a):
    return {"Headline": a["Headline"], "PostDate": post_date(a["Date"]), "Body": a["Body"]}


def video(v):
    return dict(v, PostDate=post_date(v["PostDate"]))


def member_for(req):
    auth = req.headers.get("Authorization", "")
    return next((m for m in DATA["Members"] if auth == "Token " + m["token"]), None)


def live_stream(req, q, form):
    return 200, {"Sports": DATA["Sports"], "LiveStreamURL": DATA["LiveStreamURL"],
                 "expiredAccountMessage": DATA["expiredAccountMessage"]}


def sports(req, q, form):
    return 200, DATA["Sports"]


def latest_scores(req, q, form):
    name = q.get("Sport", "").lower()
    return 200, [score(g) for sport, games in DATA["Games"].items() if sport.lower() == name for g in games]


def scroller_list(req, q, form):
    names = [s["Name"] for s in DATA["Sports"] if str(s["SportId"]) == q.get("SportId")]
    day = "%04d-%02d-%02d" % (int(q.get("Year", 0)), int(q.get("Month", 0)), int(q.get("Day", 0)))
    games = [score(g) for n in names for g in DATA["Games"].get(n, [])]
    return 200, [g for g in games if g["StartTime"].startswith(day)]


def news(req, q, form):
    items = [a for a in DATA["News"] if form.get("SportId") in (None, str(a["SportId"]))]
    items.sort(key=lambda a: a["Date"], reverse=True)
    return 200, [article(a) for a in page(items, form)]


def news_article(req, path):
    path = unquote(path)
    a = next((a for a in DATA["News"] if a["Path"].strip("/") == path.strip("/")), None)
    return (200, article(a)) if a else (404, {"Message": "No article at " + path})


def module(req, code):
    html = DATA["Modules"].get(unquote(code))
    return (200, {"HTML": html}) if html is not None else (404, {"Message": "No module " + unquote(code)})


def member_token(req, q, form):
    m = next((m for m in DATA["Members"]
              if m["username"] == form.get("username") and m["password"] == form.get("password")), None)
    return (200, {"response": m["token"]}) if m else (400, {"Message": "The username or password is incorrect."})


def forgot_password(req, q, form):
    return 200, {"Success": any(m["email"].lower() == form.get("email", "").lower() for m in DATA["Members"])}


def member_videos(req, q, form):
    m = member_for(req)
    if not m:
        return 401, {"Message": "Please log in to watch member videos."}
    return 200, {"isExpired": True, "listOfVideos": []}


def weekly_tip_sheet(req, q, form):
    m = member_for(req)
    if not m:
        return 401, {"Message": "Please log in to see the tip sheets."}
    return 200, {"isExpired": True, "listOfTips": []}


def videos_old(req, q, form):
    return 200, [video(v) for v in page(DATA["Videos"], form)]


def notification_token(req, q, body):
    push_tokens.append(body)
    print("push token recorded: deviceId=%s token=%s" % (body.get("deviceId"), body.get("token")), flush=True)
    return 200, {}


ROUTES = {
    ("GET", "/api/sports-livestream-url/"): live_stream,
    ("GET", "/api/sports/"): sports,
    ("GET", "/api/latest-scores/"): latest_scores,
    ("GET", "/api/scrollerlist/"): scroller_list,
    ("POST", "/api/news/"): news,
    ("POST", "/api/member/token/"): member_token,
    ("POST", "/api/forgot-password/"): forgot_password,
    ("POST", "/api/member/videos/"): member_videos,
    ("POST", "/api/weekly-tip-sheet/"): weekly_tip_sheet,
    ("POST", "/api/videos/"): videos_old,
    ("POST", "/settings/notification-token"): notification_token,
}


class Handler(BaseHTTPRequestHandler):
    def handle_any(self):
        path, _, query = self.path.partition("?")
        raw = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode()
        print("%s %s query=%s body=%s" % (self.command, path, query, raw), flush=True)
        q = {k: v[0] for k, v in parse_qs(query).items()}
        if self.headers.get("Content-Type", "").startswith("application/json"):
            body = json.loads(raw or "{}")
        else:
            body = {k: v[0] for k, v in parse_qs(raw).items()}
        parts = path.split("/")  # "/api/module/CODE/" -> ["", "api", "module", "CODE", ""]
        if (self.command, path) in ROUTES:
            status, answer = ROUTES[(self.command, path)](self, q, body)
        elif self.command == "GET" and len(parts) == 5 and parts[:3] == ["", "api", "module"] and parts[4] == "":
            status, answer = module(self, parts[3])
        elif self.command == "GET" and len(parts) == 3 and parts[1] == "api" and "%2F" in parts[2].upper():
            status, answer = news_article(self, parts[2])
        else:
            status, answer = 404, {"Message": "No such endpoint: %s %s" % (self.command, path)}
        out = json.dumps(answer).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(out)))
        self.end_headers()
        self.wfile.write(out)

    do_GET = do_POST = handle_any

    def log_message(self, fmt, *args):
        print("  -> " + fmt % args, flush=True)


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    print("listening 127.0.0.1:%d" % server.server_address[1], flush=True)
    server.serve_forever()
