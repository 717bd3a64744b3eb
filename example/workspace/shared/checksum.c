unsigned short checksum(const unsigned char *data, int length)
{
	unsigned long sum = 0;
	int i;

	for (i = 0; i < length; i++)
		sum += data[i];
	return (unsigned short)(sum & 0xffff);
}
