#!/usr/bin/env bash
# Firma target/ComponentesWebOffice.jar con una clave autofirmada (creada aquí la
# primera vez, nunca guardada en el repositorio) y arranca el sustituto de la
# aplicación administrativa en 127.0.0.1:${PUERTO:-8090}.
set -e
cd "$(dirname "$0")/.."
mkdir -p target/firmado
[ -f target/firma.jks ] || keytool -genkeypair -keystore target/firma.jks -storepass weboffice \
  -keypass weboffice -alias weboffice -keyalg RSA -validity 3650 -dname "CN=WebOffice local" >/dev/null
cp target/ComponentesWebOffice.jar target/firmado/ComponentesWebOffice.jar
jarsigner -keystore target/firma.jks -storepass weboffice target/firmado/ComponentesWebOffice.jar weboffice >/dev/null
exec java -Dservidor.puerto="${PUERTO:-8090}" -cp target/classes servidor.ServidorAdministrativo
