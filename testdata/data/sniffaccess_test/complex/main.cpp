#include "circle.h"
#include "util/log.h"

int main()
{
	Circle circle(2.0);
	log_value("area", circle.area());
	return 0;
}
