// Stand-in for the ad network's event listener type (GameActivity.registerListener passes it to
// AdManager). Not the game's sound.SoundEvent. The game calls none of its methods and the
// stand-in network sends no events, so it declares none.
package com.beldevex.ads;

public interface SoundEvent {
}
