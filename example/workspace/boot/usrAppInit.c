int net_send(const unsigned char *data, int length);

void usrAppInit(void)
{
	net_send((const unsigned char *)"boot", 4);
}
