#!/usr/bin/env bash
# Arranca el applet desde su página JNLP (por defecto edit.jnlp) con IcedTea-Web,
# como lo arranca un usuario: ./stubs/applet.sh [pagina.jnlp]
cd "$(dirname "$0")/.."
export UNO_PATH=/usr/lib/libreoffice/program
export JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v java)")")")}
export LD_LIBRARY_PATH=$JAVA_HOME/lib:$UNO_PATH
export PATH=$UNO_PATH:$PATH
# Cliente de correo sustituto: senddoc -> xdg-email -> $BROWSER
export BROWSER="$PWD/stubs/correo.sh"
unset JDK_JAVA_OPTIONS
exec javaws -Xtrustall -Xnofork \
  -J--add-opens=java.base/java.net=ALL-UNNAMED \
  -J-Dcom.sun.star.officebean.Options=-env:UserInstallation=file://$HOME/.wo3-perfil \
  "http://127.0.0.1:${PUERTO:-8090}/${1:-edit.jnlp}"
