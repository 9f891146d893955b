#!/usr/bin/env bash
# Idempotent database setup (MariaDB + PostgreSQL).
# Installs the servers if missing, starts them, creates the databases `hme` (the app) and
# `hme_test` (the tests) with user hme/hme on both servers, and (re)loads schema.sql + data.sql
# from src/main/resources/sql/{mysql,postgresql} into `hme`.
# Safe to run twice: schema.sql drops and recreates every table, so data is reset each run.
# Usage: bash scripts/setup-db.sh [path-to-repo]   (default: the repository holding this script)
set -euo pipefail

REPO="${1:-$(cd "$(dirname "$0")/.." && pwd)}"
SQL_DIR="$REPO/src/main/resources/sql"
[ -f "$SQL_DIR/mysql/schema.sql" ] || { echo "no $SQL_DIR/mysql/schema.sql" >&2; exit 1; }

export DEBIAN_FRONTEND=noninteractive
APT_UPDATED=0
apt_install() {
    if [ "$APT_UPDATED" = 0 ]; then apt-get update -qq; APT_UPDATED=1; fi
    apt-get install -y -qq "$@" >/dev/null
}

# ---------------------------------------------------------------- MariaDB
if ! command -v mariadbd >/dev/null 2>&1 && ! command -v mysqld >/dev/null 2>&1; then
    echo "installing mariadb-server"
    apt_install mariadb-server mariadb-client
fi
mkdir -p /run/mysqld
chown mysql:mysql /run/mysqld
if ! mysqladmin ping --silent >/dev/null 2>&1; then
    echo "starting MariaDB"
    service mariadb start >/dev/null 2>&1 || service mysql start >/dev/null 2>&1 || {
        # no init scripts (some containers): run the server directly
        (mysqld_safe >/dev/null 2>&1 &)
    }
    for i in $(seq 1 60); do
        mysqladmin ping --silent >/dev/null 2>&1 && break
        sleep 1
    done
    mysqladmin ping --silent >/dev/null 2>&1 || { echo "MariaDB did not start" >&2; exit 1; }
fi
# root connects through the unix socket (unix_socket auth, the Debian default)
mysql --protocol=socket -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS hme CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
CREATE DATABASE IF NOT EXISTS hme_test CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
CREATE USER IF NOT EXISTS 'hme'@'localhost' IDENTIFIED BY 'hme';
CREATE USER IF NOT EXISTS 'hme'@'127.0.0.1' IDENTIFIED BY 'hme';
ALTER USER 'hme'@'localhost' IDENTIFIED BY 'hme';
ALTER USER 'hme'@'127.0.0.1' IDENTIFIED BY 'hme';
GRANT ALL PRIVILEGES ON hme.* TO 'hme'@'localhost';
GRANT ALL PRIVILEGES ON hme.* TO 'hme'@'127.0.0.1';
GRANT ALL PRIVILEGES ON hme_test.* TO 'hme'@'localhost';
GRANT ALL PRIVILEGES ON hme_test.* TO 'hme'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL
echo "loading MariaDB schema + data"
mysql -h127.0.0.1 -P3306 -uhme -phme --default-character-set=utf8mb4 hme < "$SQL_DIR/mysql/schema.sql"
mysql -h127.0.0.1 -P3306 -uhme -phme --default-character-set=utf8mb4 hme < "$SQL_DIR/mysql/data.sql"

# ---------------------------------------------------------------- PostgreSQL
if ! command -v pg_ctlcluster >/dev/null 2>&1 || [ -z "$(ls /etc/postgresql 2>/dev/null)" ]; then
    echo "installing postgresql"
    apt_install postgresql postgresql-client
fi
PG_VER="$(ls /etc/postgresql | sort -V | tail -1)"
PG_STATE="$(pg_lsclusters -h | awk -v v="$PG_VER" '$1==v && $2=="main" {print $4}')"
if [ -z "$PG_STATE" ]; then
    pg_createcluster "$PG_VER" main >/dev/null
    PG_STATE=down
fi
if [ "$PG_STATE" != online ]; then
    echo "starting PostgreSQL $PG_VER"
    pg_ctlcluster "$PG_VER" main start || service postgresql start
fi
for i in $(seq 1 60); do
    su postgres -c "psql -Atqc 'select 1'" >/dev/null 2>&1 && break
    sleep 1
done
pg() { su postgres -c "psql -v ON_ERROR_STOP=1 -Atq $*"; }
if [ "$(pg "-c \"select 1 from pg_roles where rolname='hme'\"")" != 1 ]; then
    pg "-c \"CREATE ROLE hme LOGIN PASSWORD 'hme'\""
else
    pg "-c \"ALTER ROLE hme LOGIN PASSWORD 'hme'\""
fi
for db in hme hme_test; do
    if [ "$(pg "-c \"select 1 from pg_database where datname='$db'\"")" != 1 ]; then
        pg "-c \"CREATE DATABASE $db OWNER hme ENCODING 'UTF8' TEMPLATE template0 LC_COLLATE 'C' LC_CTYPE 'C'\""
    fi
done
echo "loading PostgreSQL schema + data"
export PGPASSWORD=hme PGOPTIONS="--client-min-messages=warning"
psql -h 127.0.0.1 -p 5432 -U hme -d hme -v ON_ERROR_STOP=1 -q -f "$SQL_DIR/postgresql/schema.sql" >/dev/null
psql -h 127.0.0.1 -p 5432 -U hme -d hme -v ON_ERROR_STOP=1 -q -f "$SQL_DIR/postgresql/data.sql" >/dev/null

echo "databases ready: MariaDB localhost:3306 and PostgreSQL localhost:5432, databases hme and hme_test, user hme/hme"
