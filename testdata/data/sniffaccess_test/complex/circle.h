#ifndef CIRCLE_H
#define CIRCLE_H

#include "shape.h"

class Circle : public Shape
{
public:
	Circle(double radius);
	double area() const;

private:
	double fRadius;
};

#endif
