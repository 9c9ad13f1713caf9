/*
 * A wallpaper service that measures the display and passes itself to each new LoveWallpaperEngine,
 * which can then reach its package-private fields. onCreateEngine re-reads the sizes every time it
 * runs, so the defaults only matter before the first engine is made. Alongside the sizes it holds
 * static tables: an identity color matrix, a quote array with an attribution array of the same
 * length, and a list of integer coordinate pairs.
 */
package com.evrotia.livewallpaper.love;

import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;

public class LoveWallpaperService extends WallpaperService
{
	
	/**
	 * Built when the service object is constructed, so it posts to the thread that created the
	 * service; being final and package-private, engines can reach it through the service
	 * reference.
	 */
	final Handler handler = new Handler();
	/**
	 * Default sizes, used only until onCreateEngine reads the real display metrics.
	 */
	int screenWidth = 480;
	int screenHeight = 800;
	/**
	 * Initialised from screenWidth's default, so it starts at 480, the smaller default side.
	 */
	int minScreenSize = screenWidth;
	
	@Override
	public Engine onCreateEngine()
	{
		// Read from the application context on every call, so each new engine sees the metrics as
		// they are at that moment rather than a cached copy.
		DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		// The shorter side, whatever the orientation: 720 by 1280 portrait and the same screen at
		// 1280 by 720 both give 720.
		minScreenSize = screenWidth < screenHeight ? screenWidth : screenHeight; 
		// The engine gets the service itself, and through it the sizes just written and the
		// handler.
		return new LoveWallpaperEngine(this);
	}
	
	/**
	 * Twenty floats in four rows of five, the shape Android's ColorMatrix takes; ones on the
	 * diagonal and zero offsets map each channel to itself, so applying it leaves colours
	 * unchanged.
	 */
	static final float[] colorMatrix = new float[] {
		1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 
		0.0f, 1.0f, 0.0f, 0.0f, 0.0f,
		0.0f, 0.0f, 1.0f, 0.0f, 0.0f,
		0.0f, 0.0f, 0.0f, 1.0f, 0.0f
	};

	/**
	 * Each entry includes its own quotation marks inside the string, so it can be shown as is
	 * without adding them.
	 */
	static final String[] quotes = new String[] {"\"A kiss is a lovely trick, designed by nature, to stop words when speech becomes superfluous.\"", 
		"\"My night has become a sunny dawn because of you.\"", 
		"\"In real love you want the other person's good. In romantic love you want the other person.\"", 
		"\"In dreams and in love there are no impossibilities.\"", 
		"\"Love is composed of a single soul inhabiting two bodies.\"", 
		"\"Each moment of a happy lover's hour is worth an age of dull and common life.\"", 
		"\"Your words are my food, your breath my wine. You are everything to me.\"", 
		"\"In my wildest dreams, you always play the hero. In my darkest hour of night, you rescue me, you save my life.\"", 
		"\"Come live with me and be my love, and we will some new pleasures prove, of golden sands, and crystal beaches, with silken lines and silver hooks...\"", 
		"\"What I do and what I dream include thee, as the wine must taste of its own grapes...\"", 
		"\"I love thee to the depth and breadth and height my soul can reach...\"", 
		"\"Take away love, and our earth is a tomb.\"", 
		"\"But to see her was to love her, love but her, and love her forever.\"", 
		"\"She walks in Beauty, like the night Of cloudness climes and starry skies, And all that's best of dark and bright Meet in her aspect and her eyes...\"", 
		"\"Like music on the waters is they sweet voice to me.\"", 
		"\"I love you, not only for what you are, But for what I am when I am with you.\"", 
		"\"You're nothing short of my everything.\"", 
		"\"The only true gift is a portion of yourself.\"", 
		"\"Thou art to me a delicious torment.\"", 
		"\"Love distills desire upon the eyes, love brings bewitching grace into the heart.\"", 
		"\"I love her and that's the beginning of everything.\"", 
		"\"I wished for nothing beyond her smile, and to walk with her thus, hand in hand, along a sun-warmed, flower-bordered path.\"", 
		"\"Love is that condition in which the happiness of another person is essential to your own.\"", 
		"\"Where we love is home, home that our feet may leave, but not our hearts.\"", 
		"\"What I feel for you seems less of earth and more of a cloudless heaven.\"", 
		"\"It's so easy, To think about Love, To Talk about Love, To wish for Love, But it's not always easy, To recognize Love, Even when we hold it.... In our hands.\"", 
		"\"Two souls with but a single thought, two hearts that beat as one.\"", 
		"\"The best and most beautiful things in the world cannot be seen or even touched. They must be felt with the heart.\"", 
		"\"When you came, you were like red wine and honey, and the taste of you burnt my mouth with its sweetness.\"", 
		"\"Make me immortal with a kiss.\"", 
		};
	/**
	 * Holds thirty entries, the same count as quotes, so any index valid in one array is valid in
	 * the other; the trailing comma adds no element.
	 */
	static final String[] quoteAuthors = new String[] {"Ingrid Bergmen", 
		"Ibn Abbad", 
		"Margaret Anderson", 
		"Janos Arnay", 
		"Aristotle", 
		"Aphra Behn", 
		"Sarah Bernhardt", 
		"Bliss and Cerney", 
		"John Dunne", 
		"Elizabeth Barret Browning", 
		"Elizabeth Barrett Browning", 
		"Robert Browning", 
		"Robert Burns", 
		"Lord Byron", 
		"Lord Byron", 
		"Roy Croft", 
		"Ralph Block", 
		"Ralph Waldo Emerson", 
		"Ralph Waldo Emerson", 
		"Euripides", 
		"F. Scott Fitzgerald", 
		"Andre Gide", 
		"Robert Heinlein", 
		"Oliver Wendell Holmes", 
		"Victor Hugo", 
		"Jaka", 
		"John Keats", 
		"Helen Keller", 
		"Amy Lowell", 
		"Christopher Marlowe", 
		};
	
	/**
	 * Each inner array holds exactly two ints, so only 0 and 1 are valid second indexes. Several
	 * neighbouring rows repeat the same pair, and no scaling to screenWidth or screenHeight is
	 * applied here.
	 */
	static final int pathPoints[][] = new int[][] {
	{707, 359}, {707, 359}, {707, 359}, {707, 359}, {708, 358}, {711, 354}, {713, 352}, {714, 348}, {716, 345}, {720, 335}, {721, 334}, {722, 333}, {724, 332}, {725, 330}, {727, 327}, {731, 322}, {734, 320}, {737, 318}, {740, 314}, {743, 312}, {745, 311}, {749, 309}, {753, 308}, {757, 306}, {761, 303}, {764, 302}, {767, 302}, {771, 301}, {774, 301}, {778, 301}, {783, 301}, {786, 301}, {790, 300}, {796, 300}, {801, 300}, {805, 300}, {809, 300}, {811, 300}, {815, 302}, {817, 303}, {820, 305}, {822, 306}, {824, 307}, {827, 309}, {830, 311}, {834, 313}, {836, 314}, {838, 316}, {841, 318}, {844, 321}, {845, 324}, {847, 326}, {849, 328}, {852, 332}, {853, 334}, {855, 336}, {857, 337}, {858, 339}, {860, 341}, {862, 345}, {863, 349}, {863, 352}, {864, 356}, {864, 359}, {865, 362}, {866, 364}, {868, 368}, {869, 372}, {870, 377}, {871, 381}, {872, 384}, {872, 388}, {872, 392}, {872, 395}, {872, 399}, {872, 401}, {872, 405}, {872, 409}, {871, 412}, {870, 417}, {869, 419}, {869, 422}, {867, 427}, {866, 429}, {865, 434}, {863, 438}, {862, 442}, {861, 443}, {860, 445}, {857, 448}, {854, 451}, {852, 454}, {849, 456}, {846, 459}, {843, 460}, {836, 466}, {835, 466}, {833, 467}, {821, 475}, {820, 477}, {819, 478}, {817, 481}, {815, 483}, {811, 486}, {808, 487}, {803, 491}, {802, 491}, {800, 492}, {795, 493}, {791, 497}, {789, 498}, {786, 498}, {780, 502}, {772, 507}, {770, 510}, {767, 511}, {762, 516}, {758, 520}, {756, 524}, {753, 527}, {750, 529}, {746, 532}, {741, 534}, {736, 537}, {732, 538}, {731, 539}, {735, 537}, {735, 537}, {735, 537}, {730, 543}, {729, 546}, {727, 551}, {726, 553}, {723, 555}, {721, 558}, {715, 568}, {714, 570}, {714, 572}, {713, 575}, {708, 585}, {708, 586}, {707, 586}, {704, 583}, {704, 359}, {704, 359}, {700, 356}, {698, 352}, {697, 350}, {696, 345}, {694, 343}, {693, 340}, {690, 335}, {688, 335}, {687, 334}, {683, 332}, {681, 329}, {677, 326}, {675, 323}, {672, 319}, {669, 314}, {668, 312}, {663, 310}, {660, 310}, {656, 310}, {653, 309}, {647, 309}, {644, 308}, {642, 308}, {637, 307}, {632, 303}, {628, 301}, {624, 297}, {621, 297}, {619, 297}, {616, 297}, {616, 298}, {616, 299}, {614, 300}, {620, 302}, {620, 302}, {620, 302}, {618, 302}, {612, 302}, {605, 302}, {598, 302}, {596, 303}, {594, 305}, {592, 307}, {590, 309}, {586, 310}, {583, 313}, {582, 315}, {579, 319}, {576, 320}, {573, 323}, {571, 325}, {569, 327}, {563, 329}, {560, 333}, {558, 336}, {557, 338}, {556, 341}, {555, 343}, {551, 346}, {549, 349}, {549, 354}, {549, 357}, {547, 361}, {546, 367}, {543, 372}, {542, 375}, {541, 380}, {540, 381}, {540, 382}, {540, 382}, {540, 382}, {540, 382}, {540, 384}, {540, 386}, {540, 389}, {539, 391}, {539, 394}, {539, 398}, {539, 404}, {539, 408}, {539, 412}, {539, 416}, {540, 423}, {542, 428}, {544, 433}, {549, 436}, {552, 439}, {555, 442}, {557, 445}, {560, 448}, {562, 452}, {564, 459}, {565, 461}, {560, 449}, {560, 449}, {561, 450}, {571, 458}, {580, 466}, {584, 469}, {587, 473}, {589, 476}, {591, 477}, {575, 466}, {575, 466}, {575, 466}, {576, 466}, {582, 471}, {587, 475}, {590, 477}, {594, 481}, {598, 484}, {601, 489}, {604, 491}, {607, 495}, {611, 496}, {617, 498}, {622, 500}, {626, 501}, {629, 504}, {633, 508}, {636, 510}, {642, 515}, {650, 522}, {651, 525}, {655, 528}, {657, 529}, {660, 530}, {663, 530}, {667, 533}, {671, 534}, {676, 536}, {679, 537}, {681, 539}, {683, 540}, {676, 536}, {676, 536}, {676, 536}, {679, 539}, {684, 546}, {687, 548}, {689, 551}, {692, 554}, {696, 558}, {698, 563}, {701, 567}, {702, 571}, {704, 574}, {705, 577}, {706, 579}, {707, 580}, {708, 582}, {709, 586}, 
	};
}
