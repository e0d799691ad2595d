// Stand-in for scratchoff's scratchable-view interface: a view that takes the controller.
package com.jackpocket.scratchoff.views;

import com.jackpocket.scratchoff.d;

public interface a_2 {
    void a(d controller);
}
