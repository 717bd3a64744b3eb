#!/bin/sh
# Stand-in for Tornado's sniff_wrapper.sh: "-b <program> <arguments>" starts <program> from this
# folder with the arguments; here the program is the SNiFF+ launcher stand-in "sniff".
[ "$1" = "-b" ] && shift
program=$1
shift
exec "$(dirname "$0")/$program" "$@"
