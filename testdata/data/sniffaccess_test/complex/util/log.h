#ifndef LOG_H
#define LOG_H

#ifdef __cplusplus
extern "C" {
#endif

void log_value(const char *name, double value);

#ifdef __cplusplus
}
#endif

#endif
