#include "circle.h"

Circle::Circle(double radius) : fRadius(radius)
{
}

double Circle::area() const
{
	return 3.14159265 * fRadius * fRadius;
}
