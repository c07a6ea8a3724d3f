/*
 * Builds the game's texture set in two steps. First it registers each image sheet and its plist
 * with the shared PlistParser, against this atlas. Then it hands one list of every frame and
 * background image, together with the sheet specs, to TextureAtlas.setFrames. The DuckGameScreen
 * given to the constructor goes straight to the base class, and all loading happens in the
 * initialize override, with registration always done before setFrames is called.
 */
package com.beldevex.duck;

import com.beldevex.texture.PlistParser;
import com.beldevex.texture.PlistSpec;
import com.beldevex.texture.PlistTexture;
import com.beldevex.texture.Texture;
import com.beldevex.texture.TextureAtlas;

import java.util.ArrayList;

public class GameResources extends TextureAtlas {


	/**
	 * Adds nothing beyond passing the game to TextureAtlas.
	 */
	public GameResources(DuckGameScreen game) {
		super(game);
	}


	/**
	 * The sheets are all registered by the loop before the frames that name them are handed over,
	 * so any new sheet belongs in specs, not after the loop.
	 */
	@Override
	public void initialize() {

		// Receives the same specs as the array below, in the same order, because setFrames takes
		// them as a list.
		ArrayList<PlistSpec> plistSpecs = new ArrayList<PlistSpec>();
		// Each spec gives, in order, the values read back as scale, flags, png name, plist name
		// and index. Every spec here uses scale 1 and flags 0, and the indexes run 0 to 12 in
		// listing order with no gaps or repeats.
		PlistSpec[] specs = {
				new PlistSpec(1, 0, "plist_complete.png", "plist_complete.plist", 0),
				new PlistSpec(1, 0, "plist_cover.png", "plist_cover.plist", 1),
				new PlistSpec(1, 0, "plist_duck_1.png", "plist_duck_1.plist", 2),
				new PlistSpec(1, 0, "plist_duck_2.png", "plist_duck_2.plist", 3),
				new PlistSpec(1, 0, "plist_duck_3.png", "plist_duck_3.plist", 4),
				new PlistSpec(1, 0, "plist_duck_4.png", "plist_duck_4.plist", 5),

				new PlistSpec(1, 0, "plist_equip_1.png", "plist_equip_1.plist", 6),
				new PlistSpec(1, 0, "plist_equip_2.png", "plist_equip_2.plist", 7),
				new PlistSpec(1, 0, "plist_equip_3.png", "plist_equip_3.plist", 8),
				new PlistSpec(1, 0, "plist_game_1.png", "plist_game_1.plist", 9),
				new PlistSpec(1, 0, "plist_game_2.png", "plist_game_2.plist", 10),

				new PlistSpec(1, 0, "plist_pause.png", "plist_pause.plist", 11),
				new PlistSpec(1, 0, "plist_purchase.png", "plist_purchase.plist", 12),
		};

		// One pass collects each spec and registers it, so the list and the parser see the sheets
		// in the same order.
		for (PlistSpec spec : specs) {
			plistSpecs.add(spec);
			// Each call passes this atlas, so the frames from every sheet are tied to this
			// GameResources instance.
			PlistParser.instance.addPlist(this, spec.scale, spec.flags, spec.pngName,
					spec.plistName, spec.index);
		}

		// A single row holding every frame. PlistTexture entries name frames inside the sheets
		// registered above, while the Texture entries name a file with a folder path (always/,
		// cover/, purchase/) and four extra numbers. The duck kinds low, yellow, boss, booter,
		// division and armor each list four fly frames and then three hit frames. These are
		// followed by eight death frames, four fast frames, and four fly plus four hit boss_effect
		// frames. Every entry whose name ends in _number takes the extra arguments 1 and 10.
		Texture[][] frames = {
				{
						new PlistTexture("duck_low_fly_1.png"),
						new PlistTexture("duck_low_fly_2.png"),
						new PlistTexture("duck_low_fly_3.png"),
						new PlistTexture("duck_low_fly_4.png"),
						new PlistTexture("duck_low_hit_1.png"),
						new PlistTexture("duck_low_hit_2.png"),
						new PlistTexture("duck_low_hit_3.png"),
						new PlistTexture("duck_yellow_fly_1.png"),
						new PlistTexture("duck_yellow_fly_2.png"),
						new PlistTexture("duck_yellow_fly_3.png"),
						new PlistTexture("duck_yellow_fly_4.png"),
						new PlistTexture("duck_yellow_hit_1.png"),
						new PlistTexture("duck_yellow_hit_2.png"),
						new PlistTexture("duck_yellow_hit_3.png"),
						new PlistTexture("duck_boss_fly_1.png"),
						new PlistTexture("duck_boss_fly_2.png"),
						new PlistTexture("duck_boss_fly_3.png"),
						new PlistTexture("duck_boss_fly_4.png"),
						new PlistTexture("duck_boss_hit_1.png"),
						new PlistTexture("duck_boss_hit_2.png"),
						new PlistTexture("duck_boss_hit_3.png"),
						new PlistTexture("duck_booter_fly_1.png"),
						new PlistTexture("duck_booter_fly_2.png"),
						new PlistTexture("duck_booter_fly_3.png"),
						new PlistTexture("duck_booter_fly_4.png"),
						new PlistTexture("duck_booter_hit_1.png"),
						new PlistTexture("duck_booter_hit_2.png"),
						new PlistTexture("duck_booter_hit_3.png"),
						new PlistTexture("duck_division_fly_1.png"),
						new PlistTexture("duck_division_fly_2.png"),
						new PlistTexture("duck_division_fly_3.png"),
						new PlistTexture("duck_division_fly_4.png"),
						new PlistTexture("duck_division_hit_1.png"),
						new PlistTexture("duck_division_hit_2.png"),
						new PlistTexture("duck_division_hit_3.png"),
						new PlistTexture("duck_armor_fly_1.png"),
						new PlistTexture("duck_armor_fly_2.png"),
						new PlistTexture("duck_armor_fly_3.png"),
						new PlistTexture("duck_armor_fly_4.png"),
						new PlistTexture("duck_armor_hit_1.png"),
						new PlistTexture("duck_armor_hit_2.png"),
						new PlistTexture("duck_armor_hit_3.png"),
						new PlistTexture("duck_death_1.png"),
						new PlistTexture("duck_death_2.png"),
						new PlistTexture("duck_death_3.png"),
						new PlistTexture("duck_death_4.png"),
						new PlistTexture("duck_death_5.png"),
						new PlistTexture("duck_death_6.png"),
						new PlistTexture("duck_death_7.png"),
						new PlistTexture("duck_death_8.png"),

						new PlistTexture("duck_fast_1.png"),
						new PlistTexture("duck_fast_2.png"),
						new PlistTexture("duck_fast_3.png"),
						new PlistTexture("duck_fast_4.png"),
						new PlistTexture("duck_boss_effect_fly_1.png"),
						new PlistTexture("duck_boss_effect_fly_2.png"),
						new PlistTexture("duck_boss_effect_fly_3.png"),
						new PlistTexture("duck_boss_effect_fly_4.png"),
						new PlistTexture("duck_boss_effect_hit_1.png"),
						new PlistTexture("duck_boss_effect_hit_2.png"),
						new PlistTexture("duck_boss_effect_hit_3.png"),
						new PlistTexture("duck_boss_effect_hit_4.png"),

						new Texture(
								"always/alpha_bg.png",800,480,128,128),
						new Texture(
								"always/bg_night.jpg",800,480,1024,512),
						new PlistTexture(
								"bg_tree_one_night.png"),
						new PlistTexture(
								"bg_tree_two_night.png"),
						new PlistTexture("complete_bg.png"),
						new PlistTexture("complete_bullet.png"),
						new PlistTexture("complete_button_down.png"),
						new PlistTexture("complete_button_up.png"),
						new PlistTexture("complete_coins_number.png",
								1, 10),
						new PlistTexture(
								"complete_congrats.png"),
						new PlistTexture("complete_gameover.png"),
						new PlistTexture("complete_more.png"),
						new PlistTexture("complete_next.png"),
						new PlistTexture("complete_none.png"),
						new PlistTexture("complete_pumpkin.png"),
						new PlistTexture(
								"complete_stage_number.png",
								1, 10),
						new Texture(
								"cover/cover_bg.jpg",800,480,1024,512),
						new PlistTexture("cover_button_down.png"),
						new PlistTexture("cover_button_music_down.png"),
						new PlistTexture("cover_button_music_up.png"),
						new PlistTexture("cover_button_up.png"),
						new PlistTexture("cover_help.png"),
						new PlistTexture("cover_more.png"),
						new PlistTexture("cover_music_off.png"),
						new PlistTexture("cover_music_on.png"),
						new PlistTexture("cover_play.png"),
						new PlistTexture("cover_rope.png"),
						new PlistTexture("cover_sound_off.png"),
						new PlistTexture("cover_sound_on.png"),
						new PlistTexture(
								"equip_arraw_transparent_left.png"),
						new PlistTexture(
								"equip_arraw_transparent_right.png"),
						new PlistTexture(
								"equip_arrow_left_down.png"),
						new PlistTexture(
								"equip_arrow_left_up.png"),
						new PlistTexture(
								"equip_arrow_right_down.png"),
						new PlistTexture(
								"equip_arrow_right_up.png"),
						new PlistTexture("equip_bg.png"),
						new PlistTexture(
								"equip_btn_back.png"),
						new PlistTexture(
								"equip_btn_start.png"),
						new PlistTexture(
								"equip_btn_upgrade_down.png"),
						new PlistTexture(
								"equip_btn_upgrade_up.png"),
						new PlistTexture("equip_buy.png"),
						new PlistTexture("equip_coins.png"),
						new PlistTexture(
								"equip_damage_number.png", 1, 10),
						new PlistTexture(
								"equip_damage_plus_number.png",
								1, 10),
						new PlistTexture(
								"equip_equipped.png"),
						new PlistTexture(
								"equip_gun_flame.png"),
						new PlistTexture(
								"equip_gun_flame_gray.png"),
						new PlistTexture(
								"equip_gun_machine.png"),
						new PlistTexture(
								"equip_gun_machine_gray.png"),
						new PlistTexture(
								"equip_gun_machine_name.png"),
						new PlistTexture(
								"equip_gun_mini.png"),
						new PlistTexture(
								"equip_gun_mini_gray.png"),
						new PlistTexture(
								"equip_gun_mini_name.png"),
						new PlistTexture(
								"equip_gun_scatter_name.png"),
						new PlistTexture(
								"equip_gun_shot.png"),
						new PlistTexture(
								"equip_gun_shot_name.png"),
						new PlistTexture(
								"equip_level_number.png", 1, 10),
						new PlistTexture(
								"equip_multi_bullets.png"),
						new PlistTexture("equip_next.png"),
						new PlistTexture(
								"equip_normal_number.png", 1, 10),
						new PlistTexture(
								"equip_progressbar_bg.png"),
						new PlistTexture(
								"equip_progressbar_left.png"),
						new PlistTexture(
								"equip_progressbar_middle.png"),
						new PlistTexture(
								"equip_progressbar_right.png"),
						new PlistTexture("equip_tap_gun.png"),
						new PlistTexture("equip_upgrade.png"),
						new PlistTexture(
								"game_bloodbar.png"),
						new PlistTexture(
								"game_bloodbar_bg.png"),
						new PlistTexture("game_bullet.png"),
						new PlistTexture(
								"game_bullet_count.png"),
						new PlistTexture(
								"game_bullet_number.png", 1, 10),
						new PlistTexture(
								"game_button_reload_down.png"),
						new PlistTexture(
								"game_button_reload_up.png"),
						new PlistTexture("game_coins.png"),
						new PlistTexture(
								"game_coins_number.png", 1, 10),
						new PlistTexture(
								"game_gunsight_max.png"),
						new PlistTexture(
								"game_gunsight_medium.png"),
						new PlistTexture(
								"game_gunsight_min.png"),
						new PlistTexture(
								"game_heart_off.png"),
						new PlistTexture(
								"game_heart_on.png"),
						new PlistTexture(
								"game_level_bg.png"),
						new PlistTexture(
								"game_level_number.png", 1, 10),
						new PlistTexture(
								"game_pause_button.png"),
						new PlistTexture(
								"game_progressbar.png"),
						new PlistTexture(
								"game_progressbar_duck.png"),
						new PlistTexture(
								"game_pumpkin.png"),
						new PlistTexture(
								"game_pumpkin_shadow.png"),
						new PlistTexture(
								"game_reload.png"),
						new PlistTexture(
								"game_reload_blue.png"),
						new PlistTexture(
								"game_reload_red.png"),
						new PlistTexture("game_stage.png"),
						new PlistTexture(
								"pause_ball_button.png"),
						new PlistTexture("pause_bg.png"),
						new PlistTexture(
								"pause_button_down.png"),
						new PlistTexture(
								"pause_button_up.png"),
						new PlistTexture(
								"pause_menu.png"),
						new PlistTexture(
								"pause_music_off.png"),
						new PlistTexture(
								"pause_music_on.png"),
						new PlistTexture(
								"pause_resume.png"),
						new PlistTexture(
								"pause_retry.png"),
						new PlistTexture(
								"pause_sound_off.png"),
						new PlistTexture(
								"pause_sound_on.png"),
						new Texture(
								"purchase/purchase_coins_store_bg.jpg",800,480,1024,512),
						new PlistTexture(
								"purchase_coins_store_btn_down.png"),
						new PlistTexture(
								"purchase_coins_store_btn_up.png"),
						new PlistTexture(
								"purchase_coins_store_shengzi.png"),
						new PlistTexture(
								"game_help_1.png"),
						new PlistTexture(
								"game_help_2.png"),
						new PlistTexture(
								"game_help_3.png"),
						new PlistTexture(
								"game_help_4.png"),

						new PlistTexture(
								"purchase_money_0_99.png"),
						new PlistTexture(
								"purchase_money_14_99.png"),
						new PlistTexture(
								"purchase_money_19_99.png"),
						new PlistTexture(
								"purchase_money_1_99.png"),
						new PlistTexture(
								"purchase_money_4_99.png"),
						new PlistTexture(
								"purchase_money_9_99.png"),
						new PlistTexture(
								"equip_ms.png"),
						new PlistTexture("help.png"),
						new PlistTexture(
								"equip_button_down.png"),
						new PlistTexture(
								"equip_button_up.png"),
						new PlistTexture(
								"complete_menu.png"),
						new PlistTexture(
								"complete_retry.png"),
						new PlistTexture(
								"complete_normal_number.png", 1, 10),
						new PlistTexture(
								"purchase_number.png", 1, 10),
				}
		};

		// The purchase_money frames above are in name order (0_99, 14_99, 19_99, 1_99, 4_99,
		// 9_99), which differs from the 0.99 to 19.99 order that GameActivity.getPrice uses for
		// product indexes 0 to 5. Code that pairs a price image with a product therefore cannot
		// rely on matching positions.
		setFrames(frames,plistSpecs);
	}

}
