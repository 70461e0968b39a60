#!/usr/bin/env bash
# SUSTITUTO (stand-in) del cliente de correo del escritorio, que esta máquina no
# tiene. La suite (senddoc) lo llama con "mailto:?subject=…&attach(ment)=file:///…";
# copia el documento adjunto y el asunto a la bandeja de salida
# ${BANDEJA_SALIDA:-<repositorio>/target/bandeja}.
bandeja=${BANDEJA_SALIDA:-$(cd "$(dirname "$0")/.." && pwd)/target/bandeja}
mkdir -p "$bandeja"
url=$1
for par in $(echo "${url#*\?}" | tr '&' ' '); do
  valor=$(printf '%b' "$(echo "${par#*=}" | sed 's/+/ /g; s/%\([0-9A-Fa-f][0-9A-Fa-f]\)/\\x\1/g')")
  case $par in
    subject=*) echo "$valor" > "$bandeja/asunto.txt" ;;
    attach=*|attachment=*) cp "${valor#file://}" "$bandeja/" && echo "Adjunto en la bandeja: $bandeja/$(basename "${valor#file://}")" ;;
  esac
done
