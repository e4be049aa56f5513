#!/usr/bin/env bash
# Starts AdminCenter on this machine: MariaDB (installed and started if needed), its database, user
# and schema, the CONFIG_DIR with the root pass files and a self-signed key store, then the program.
# Runs in 001_admincenter/target, so that ../conf/InstallationInfo.properties resolves.
# Arguments are passed to the program (e.g. --server.port=9444).
set -euo pipefail
HERE="$(cd "$(dirname "$0")" && pwd)"
ROOT="$(dirname "$HERE")"
RUN="$HERE/target"
CONFIG_DIR="$RUN/config"
DB=admincenter DB_USER=admincenter DB_PASS=admincenter

# MariaDB on 127.0.0.1:3306
if ! command -v mysqld >/dev/null 2>&1 && [ ! -x /usr/sbin/mysqld ]; then
  apt-get update && DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
if ! mysqladmin ping --silent >/dev/null 2>&1; then
  service mariadb start 2>/dev/null || { (mysqld_safe >/dev/null 2>&1 &); }
  for _ in $(seq 1 30); do mysqladmin ping --silent >/dev/null 2>&1 && break; sleep 1; done
fi
mysql -u root <<SQL
CREATE DATABASE IF NOT EXISTS $DB CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS '$DB_USER'@'localhost' IDENTIFIED BY '$DB_PASS';
CREATE USER IF NOT EXISTS '$DB_USER'@'127.0.0.1' IDENTIFIED BY '$DB_PASS';
GRANT ALL PRIVILEGES ON $DB.* TO '$DB_USER'@'localhost';
GRANT ALL PRIVILEGES ON $DB.* TO '$DB_USER'@'127.0.0.1';
SQL
mysql -u root "$DB" < "$HERE/src/main/resources/db/schema.sql"

# Build 001 and the parts it uses, and its class path
mvn -B -q -f "$ROOT/pom.xml" -pl 001_admincenter -am -DskipTests install
mvn -B -q -f "$HERE/pom.xml" dependency:build-classpath -Dmdep.outputFile="$RUN/classpath.txt"
CP="$RUN/classes:$(cat "$RUN/classpath.txt")"

# CONFIG_DIR: the root pass files and the key store
mkdir -p "$CONFIG_DIR"
if [ ! -f "$CONFIG_DIR/SCCRootPass.enc" ] || [ ! -f "$CONFIG_DIR/SCCRootPass.digest" ]; then
  echo 'public class GenRootPass { public static void main(String[] a) throws Exception { cd.security.WebRootPassMgr.generatePasswordToFiles(); } }' > "$RUN/GenRootPass.java"
  java -cp "$CP" -DCONFIG_DIR="$CONFIG_DIR" "$RUN/GenRootPass.java"
fi
if [ ! -f "$CONFIG_DIR/admincenter.p12" ]; then
  keytool -genkeypair -alias admincenter -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
    -keystore "$CONFIG_DIR/admincenter.p12" -storepass changeit -dname "CN=localhost" -ext "SAN=dns:localhost,ip:127.0.0.1"
fi

cd "$RUN"
exec java -cp "$CP" -DCONFIG_DIR="$CONFIG_DIR" cd.admincenter.AdminCenterMain "$@"
