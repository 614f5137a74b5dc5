/*
 * Runnable that replaces the splash screen with a new main menu screen.
 */
package com.altatro.pipelines.game;

final class OpenMenuTask implements Runnable {
	final SplashScreen owner;

	OpenMenuTask(SplashScreen owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.game.setScreen(new MainScreen(owner.game), true);
	}
}
