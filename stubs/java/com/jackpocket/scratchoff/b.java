// Stand-in for scratchoff's threshold listener: called once when the scratched share reaches the threshold.
package com.jackpocket.scratchoff;

public interface b {
    void a(d controller);
}
