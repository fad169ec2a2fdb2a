# The stand-in debugger's side in bash (see fleet/common/debug/LocalDebugger.kt): run by `bash -c` with the script as $0.
# Before each command of the script a DEBUG trap checks whether to stop there: at a breakpoint's line (the file
# $__DBG_DIR/bp lists them) or at the step asked for. Stopped, it reports the line and the function, those of its callers
# in the script, and the variables the script set as each of these frames sees them, with a function's arguments (bash
# keeps them in BASH_ARGV in its debugging mode) and the script's, on the debugger's pipe ($__DBG_DIR/out), then reads
# commands from $__DBG_DIR/in: `eval K EXPR` answers the expression's value in this shell as its K-th frame listed sees
# it, `run`, `over`, `into` and `out` go on.
exec 3>"$__DBG_DIR/out" 4<"$__DBG_DIR/in"
__dbg_script=$0 __dbg_mode=run __dbg_depth=0 __dbg_at=
__dbg_known=" $(compgen -v | tr '\n' ' ') "
__dbg() {
  [[ ${BASH_SOURCE[1]} == "$__dbg_script" ]] || return 0
  local __dbg_l=$1 __dbg_d=${#FUNCNAME[@]} __dbg_b __dbg_n __dbg_v __dbg_c __dbg_i __dbg_e __dbg_r __dbg_s __dbg_p=$__dbg_at
  # The script's own arguments as its top level sees them now (bash's BASH_ARGV holds the script's name there when it has none).
  ((__dbg_d > 2)) || __dbg_top=("${@:2}")
  read -r __dbg_b < "$__DBG_DIR/bp"
  # A line is reached once for all its commands (a function's entry on its header's line and the command there too).
  __dbg_at="$__dbg_d $__dbg_l"
  [[ $__dbg_p != "$__dbg_at" ]] || return 0
  [[ $__dbg_mode == into || ($__dbg_mode == over && __dbg_d -le __dbg_depth) || ($__dbg_mode == out && __dbg_d -lt __dbg_depth) ||
     " $__dbg_b " == *" $__dbg_l "* ]] || return 0
  printf 'stop\t%s\t%s' "$__dbg_l" "${FUNCNAME[1]}" >&3
  for ((__dbg_n = 2; __dbg_n < __dbg_d; __dbg_n++)); do
    [[ ${BASH_SOURCE[__dbg_n]} == "$__dbg_script" ]] && printf '\t%s\t%s' "${BASH_LINENO[__dbg_n - 1]}" "${FUNCNAME[__dbg_n]}" >&3
  done
  printf '\n' >&3
  # Each frame of the script sees its own locals and arguments (the script's own at its top level): going out, the
  # locals of the frame left are unset (in a subshell), which shows those of its caller that they shadowed. Stopped, the
  # frames are listed; then `eval K EXPR` evaluates as the K-th frame listed sees it, with its arguments as $1, $2 ...
  __dbg_c=list
  while true; do
    (set +eu; shopt -u localvar_unset; __dbg_k=0 __dbg_o=${BASH_ARGC[0]}
    for ((__dbg_f = 1; __dbg_f < __dbg_d; __dbg_f++)); do
      if [[ ${BASH_SOURCE[__dbg_f]} == "$__dbg_script" ]]; then
        __dbg_a=("${__dbg_top[@]}")
        ((__dbg_f == __dbg_d - 1)) || __dbg_a=()
        for ((__dbg_n = 1; __dbg_f < __dbg_d - 1 && __dbg_n <= BASH_ARGC[__dbg_f]; __dbg_n++)); do
          __dbg_a+=("${BASH_ARGV[__dbg_o + BASH_ARGC[__dbg_f] - __dbg_n]}")
        done
        if [[ $__dbg_c == list ]]; then
          for __dbg_n in $(compgen -v); do
            [[ $__dbg_known == *" $__dbg_n "* || $__dbg_n == __dbg* || $__dbg_n == FUNCNAME || $__dbg_n == BASH_* ]] && continue
            __dbg_v=${!__dbg_n}
            printf 'var\t%s\t%s\t%s\n' "$__dbg_k" "$__dbg_n" "${__dbg_v//$'\n'/\\n}" >&3
          done
          for ((__dbg_n = 1; __dbg_n <= ${#__dbg_a[@]}; __dbg_n++)); do
            printf 'var\t%s\t$%s\t%s\n' "$__dbg_k" "$__dbg_n" "${__dbg_a[__dbg_n - 1]//$'\n'/\\n}" >&3
          done
        elif [[ $__dbg_k == "$__dbg_i" ]]; then
          set -- "${__dbg_a[@]}"
          if [[ $__dbg_e =~ ^[A-Za-z_][A-Za-z0-9_]*$ ]]; then
            if [[ -v $__dbg_e ]]; then __dbg_r=${!__dbg_e} __dbg_s=ok; else __dbg_r="$__dbg_e is not set" __dbg_s=error; fi
          else
            __dbg_r=$(eval "printf %s \"$__dbg_e\"" 2>&1) && __dbg_s=ok || __dbg_s=error
          fi
          printf 'value\t%s\t%s\n' "$__dbg_s" "${__dbg_r//$'\n'/\\n}" >&3
          exit
        fi
        __dbg_k=$((__dbg_k + 1))
      fi
      __dbg_o=$((__dbg_o + BASH_ARGC[__dbg_f]))
      while read -r __dbg_v __dbg_v __dbg_n; do unset "${__dbg_n%%=*}"; done 2>/dev/null < "$__DBG_DIR/l$((__dbg_d - __dbg_f))" || :
    done
    [[ $__dbg_c == list ]] && printf 'end\n' || printf 'value\terror\tno frame %s\n' "$__dbg_i") >&3
    read -r __dbg_c __dbg_i __dbg_e <&4
    if [[ $__dbg_c != eval ]]; then __dbg_mode=$__dbg_c __dbg_depth=$__dbg_d; break; fi
  done
}
set -T
shopt -s extdebug
trap '[[ -v FUNCNAME ]] && local >| "$__DBG_DIR/l${#FUNCNAME[@]}"; __dbg "$LINENO" "$@"' DEBUG
. "$0" "$@"
