unsigned short checksum(const unsigned char *data, int length);

int net_send(const unsigned char *data, int length)
{
	return checksum(data, length) != 0;
}
