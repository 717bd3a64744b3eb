#include <stdio.h>
#include "log.h"

void log_value(const char *name, double value)
{
	printf("%s = %f\n", name, value);
}
