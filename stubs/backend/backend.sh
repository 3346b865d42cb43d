#!/bin/bash
# Starts or stops the backend stand-in: parse-server (server.js) on 127.0.0.1:1337 over Debian's PostgreSQL 15.
# Usage: backend.sh start|stop. start installs what is missing, starts both, waits and seeds; stop ends what start began.
set -e
cd "$(dirname "$0")"
pg() { (cd / && runuser -u postgres -- psql -qtAc "$1"); }

stop_server() {
    if [ -f server.pid ]; then
        kill "$(cat server.pid)" 2>/dev/null || true
        for _ in $(seq 50); do kill -0 "$(cat server.pid)" 2>/dev/null || break; sleep 0.2; done
        rm -f server.pid
    fi
}

case "$1" in
start)
    command -v pg_ctlcluster >/dev/null || { apt-get update -q && apt-get install -y -q postgresql; }
    [ -d node_modules ] || npm ci --no-audit --no-fund
    pg_lsclusters -h | grep -q '^15 \+main ' || pg_createcluster 15 main
    if ! pg_lsclusters -h | grep -q '^15 \+main .* online '; then
        pg_ctlcluster 15 main start
        touch pg.started
    fi
    [ "$(pg "SELECT 1 FROM pg_roles WHERE rolname='uprojector'")" = 1 ] ||
        pg "CREATE ROLE uprojector LOGIN PASSWORD 'uprojector'"
    [ "$(pg "SELECT 1 FROM pg_database WHERE datname='uprojector'")" = 1 ] ||
        pg "CREATE DATABASE uprojector OWNER uprojector"
    stop_server
    nohup node server.js >server.log 2>&1 &
    echo $! >server.pid
    node seed.js || { tail -20 server.log; exit 1; }
    echo "backend up: http://127.0.0.1:1337/parse (app id uprojector), probe http://127.0.0.1:1337/generate_204"
    ;;
stop)
    stop_server
    if [ -f pg.started ]; then
        pg_ctlcluster 15 main stop
        rm -f pg.started
    fi
    ;;
*)
    echo "usage: $0 start|stop" >&2
    exit 2
    ;;
esac
