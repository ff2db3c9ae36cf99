/*
 * Polls the owner's audio manager and shows the pause button while music plays and the play button
 * otherwise. It then reposts itself on the owner's handler every 1000 ms, so it repeats until
 * removed from that handler.
 */
package com.ixrorix.lockercore.screenlock.newcore.component;

final class MusicStateUpdater implements Runnable {
	
	MusicStateUpdater(MusicControlComponent owner) {
		this.owner = owner; 
	}
	
	@Override
	public final void run() {
		if (owner.audioManager.isMusicActive()) {
			// music is playing
			owner.playButton.setVisible(false);
			owner.pauseButton.setVisible(true);
			
		} else {
			owner.playButton.setVisible(true);
			owner.pauseButton.setVisible(false);
		}
		
		owner.handler.postDelayed(this, 1000);
	}
	
	final MusicControlComponent owner;
}
