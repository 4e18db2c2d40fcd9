/* Stand-in for the signal channel of the maker's native RTC engine (the seminole SDK, not in the tree):
   the engine hands it out, no caller uses a member of it. */
package com.cyvonex.seminole;

public class SignalApi {
}
