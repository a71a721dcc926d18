package app.stub

/** Names a hardware check that ScheduledTask runs; kind is the check's version. */
class StubType(val name: String, val kind: Int)
