package callbacks

/** What an adapter hands over when it has connected: the platform the TV turned out to be. */
interface ConnectionCallback
