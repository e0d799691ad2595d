/*
 * Sets up one scratch-card screen. It reads the prize from the fragment arguments, may show an ad
 * depending on app-wide counters, and fills a grid of nine cover images and nine token labels. Two
 * random covers show the winning fruit and the other seven show distinct other fruits. The
 * scratch-off objects are then wired in a fixed order: views attached, erasing paint set, touch
 * listener registered, and finally a ScratchListener built with this fragment is passed on. Nested
 * listeners fire confetti after layout and switch to ApiScreen after an exit animation.
 */
package com.ralnevio.pay.redeem

import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralnevio.pay.AdManager
import com.ralnevio.pay.CPApp
import com.ralnevio.pay.R
import com.startapp.android.publish.adsCommon.StartAppAd
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Collections
import java.util.Locale
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

/**
 * Holds one card's state. Every lateinit view field is assigned in onCreateView, so reading one
 * before that throws UninitializedPropertyAccessException.
 */
class ScratchFragment : Fragment() {

    lateinit var scoreContainer: LinearLayout
    lateinit var animContainer: RelativeLayout
    private lateinit var scoreText: TextView
    var position: Int = 0
    /**
     * Index into fruitImageIds (0 to 10), read from argument "f_position". A value outside that
     * range makes onCreateView throw ArrayIndexOutOfBoundsException at the first lookup.
     */
    private var fruitIndex: Int = 0
    private var dollars: Int = 0
    lateinit var popupAnimation : Animation
    lateinit var confettiView : KonfettiView
    /**
     * Eleven fruit drawables. The one at fruitIndex is the winning fruit, and the rest go into
     * remainingIds.
     */
    private var fruitImageIds : IntArray = intArrayOf(R.drawable.f1,
            R.drawable.f2,
            R.drawable.f3,
            R.drawable.f4,
            R.drawable.f5,
            R.drawable.f6,
            R.drawable.f7,
            R.drawable.f8,
            R.drawable.f9,
            R.drawable.f10,
            R.drawable.f11)
    /**
     * 0.25 is special-cased as a dollar prize. Any other value is shown as whole points, so 150.0
     * reads as "150 Points".
     */
    var points: Double = 0.0
    private var mediaType: String = "video";
    private lateinit var fruitImage: ImageView
    var prizeType: String? = null

    private lateinit var coverImage1: ImageView
    private lateinit var coverImage2: ImageView
    private lateinit var coverImage3: ImageView
    private lateinit var coverImage4: ImageView
    private lateinit var coverImage5: ImageView
    private lateinit var coverImage6: ImageView
    private lateinit var coverImage7: ImageView
    private lateinit var coverImage8: ImageView
    private lateinit var coverImage9: ImageView
    private lateinit var token1View: TextView
    private lateinit var token2View: TextView
    private lateinit var token3View: TextView
    private lateinit var token4View: TextView
    private lateinit var token5View: TextView
    private lateinit var token6View: TextView
    private lateinit var token7View: TextView
    private lateinit var token8View: TextView
    private lateinit var token9View: TextView

    /**
     * Filled and shuffled in onCreateView. After the shuffle, indexes 0 and 1 are the two matching
     * covers.
     */
    private lateinit var coverViews: Array<ImageView>

    /**
     * Shuffled separately from coverViews, so the single visible token lands in a slot that is not
     * tied to the matching covers.
     */
    private lateinit var tokenViews: Array<TextView>

    /**
     * Holds the drawables other than the winning fruit. With 11 fruits that is 10 entries, of
     * which indexes 2 to 8 are used.
     */
    private val remainingIds : MutableList<Int> = ArrayList()

    private lateinit var scoreView: TextView

    companion object {
        /**
         * Shared by every instance and reset to false on each onCreateView, so it reflects only
         * the most recently created card.
         */
        @JvmField
        var revealed = false
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_scratch, container, false)
        revealed = false

        val arguments = arguments

        // With no arguments, the fields keep their defaults: position 0, fruitIndex 0, points 0.0
        // and prizeType null.
        if (arguments != null) {
            position = arguments.getInt("position")
            dollars = arguments.getInt("dollar")
            points = arguments.getDouble("points")
            fruitIndex = arguments.getInt("f_position")
            prizeType = arguments.getString("type")
        }

        fruitImage = view.findViewById(R.id.img_fruit)

        coverImage1 = view.findViewById(R.id.imageView1)
        coverImage2 = view.findViewById(R.id.imageView2)
        coverImage3 = view.findViewById(R.id.imageView3)
        coverImage4 = view.findViewById(R.id.imageView4)
        coverImage5 = view.findViewById(R.id.imageView5)
        coverImage6 = view.findViewById(R.id.imageView6)
        coverImage7 = view.findViewById(R.id.imageView7)
        coverImage8 = view.findViewById(R.id.imageView8)
        coverImage9 = view.findViewById(R.id.imageView9)

        token1View = view.findViewById(R.id.txt_token1)
        token2View = view.findViewById(R.id.txt_token2)
        token3View = view.findViewById(R.id.txt_token3)
        token4View = view.findViewById(R.id.txt_token4)
        token5View = view.findViewById(R.id.txt_token5)
        token6View = view.findViewById(R.id.txt_token6)
        token7View = view.findViewById(R.id.txt_token7)
        token8View = view.findViewById(R.id.txt_token8)
        token9View = view.findViewById(R.id.txt_token9)




        scoreView = view.findViewById(R.id.score)

        confettiView = view.findViewById(R.id.viewKonfetti)

        animContainer = view.findViewById(R.id.rl_anim)

        scoreContainer = view.findViewById(R.id.ll_score)

        scoreText = view.findViewById(R.id.txt_score)

        // "%.0f" would turn 0.25 into "0", so that prize gets literal text. For example, 150.0
        // gives "You won 150 points". No Locale is passed here, so the device default applies,
        // unlike the Locale.US token label below.
        if (points == 0.25)
            scoreText.text = "You won 0.25 dollar"
        else
            scoreText.text = String.format("You won %.0f points", points)

         // With adMode 2, counter 2 shows an AdManager ad, 4 a StartAppAd, and 6 or more resets to 0
         // before a StartAppAd; 1, 3 and 5 show nothing.
         if (CPApp.getInstance().adMode == 2){
            if (CPApp.getCounter() == 2){
                AdManager.getInstance().showAd(activity)
            }else if (CPApp.getCounter() == 4){
                StartAppAd.showAd(activity)
            }else if (CPApp.getCounter() >= 6){
                CPApp.setCounter(0)
                StartAppAd.showAd(activity)
            }
        }else if (CPApp.getInstance().adMode == 1){
            // Intervals 2 to 6 show an ad once the counter reaches the interval and then reset it;
            // interval 1 shows one every time without resetting; other values show none.
            when (CPApp.getInstance().adInterval) {
                6 -> if (CPApp.getCounter() >= 6){
                    CPApp.setCounter(0)
                    AdManager.getInstance().showAd(activity)
                }
                5 -> if (CPApp.getCounter() >= 5){
                    CPApp.setCounter(0)
                    AdManager.getInstance().showAd(activity)
                }
                4 -> if (CPApp.getCounter() >= 4){
                    CPApp.setCounter(0)
                    AdManager.getInstance().showAd(activity)
                }
                3 -> if (CPApp.getCounter() >= 3){
                    CPApp.setCounter(0)
                    AdManager.getInstance().showAd(activity)
                }
                2 -> if (CPApp.getCounter() >= 2){
                    CPApp.setCounter(0)
                    AdManager.getInstance().showAd(activity)
                }
                1 -> AdManager.getInstance().showAd(activity)
            }
        }


        popupAnimation = AnimationUtils.loadAnimation(view.context, R.anim.popup)


        confettiView.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= 16) {
                    confettiView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                } else {
                    confettiView.viewTreeObserver.removeGlobalOnLayoutListener(this)
                }
            }
        })

        // The $ is literal text before %d, so dollars 5 shows "Win $5".
        scoreView.text = String.format("Win $%d", dollars)

        fruitImage.setImageResource(fruitImageIds[fruitIndex])

        coverViews = arrayOf(coverImage1, coverImage2, coverImage3, coverImage4, coverImage5, coverImage6, coverImage7, coverImage8, coverImage9 )
        tokenViews = arrayOf(token1View, token2View, token3View, token4View, token5View, token6View, token7View, token8View, token9View )

        // asList wraps the array itself, so shuffling the list reorders coverViews and tokenViews
        // in place.
        Collections.shuffle(coverViews.asList())
        Collections.shuffle(tokenViews.asList())

        // After the shuffle, the first two covers get the winning fruit on blue, giving two
        // matching cells in random positions.
        var i = 0
        while (i < 2) {
            coverViews[i].setImageResource(fruitImageIds[fruitIndex])
            coverViews[i].setBackgroundColor(view.context.resources.getColor(R.color.f_blue))
            i++
        }

        tokenViews[0].visibility = View.VISIBLE

        if (points == 0.25)
            tokenViews[0].text = "0.25 Dollars"
        else
            tokenViews[0].text = String.format(Locale.US, "%.0f Points", points)

        for (index in fruitImageIds.indices) {
            if (index != fruitIndex)
                remainingIds.add(fruitImageIds[index])
        }

        remainingIds.shuffle()

        // Covers 2 to 8 take remainingIds[2] through [8]. Because remainingIds holds distinct
        // drawables without the winning fruit, no gray cover repeats it or another gray cover.
        for (pos in 2 until coverViews.size) {
            coverViews[pos].setImageResource(remainingIds[pos])
            coverViews[pos].setBackgroundColor(view.context.resources.getColor(R.color.f_gray))
        }



        val mScratchoff = com.jackpocket.scratchoff.d(view.context)


        mScratchoff.i = .95


        // Converts 20dp to pixels with rounding. At density 2.0 this is 40 + 0.5 truncated to 40.
        mScratchoff.g = (20.0f * view.context.resources.displayMetrics.density + 0.5f).toInt()


        mScratchoff.k = true

        mScratchoff.j = true

        val scratch = view.findViewById<View>(R.id.scratch_view)
        val reveal = view.findViewById<View>(R.id.scratch_view_behind)

        mScratchoff.b()

        mScratchoff.a = WeakReference(scratch)
        mScratchoff.f = WeakReference(reveal)

        val bondingView = mScratchoff.a.get()
        if (bondingView == null) {
            throw IllegalStateException("Cannot attach to a null View! Ensure you call attach(View, View) with valid Views!")
        }

        mScratchoff.b()

        if (bondingView != null) {
            bondingView.clearAnimation()
            bondingView.visibility = View.VISIBLE
            bondingView.invalidate()

            val drawer = com.jackpocket.scratchoff.c_2<View>()

            val mReveal = mScratchoff.f.get()
            drawer.a = WeakReference<View>(bondingView)
            drawer.d = mScratchoff

            // Views marked as not drawing skip onDraw, so drawing is enabled on the scratch layer.
            bondingView.setWillNotDraw(false)

            // A software layer lets the CLEAR-mode paint make this view's own pixels transparent.
            // setLayerType exists only from HONEYCOMB on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                bondingView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            }

            // Erasing paint: CLEAR mode wipes the pixels under each stroke, and round caps and
            // joins keep the scratched path smooth. The width is twice the pixel value set above,
            // for example 80 px at density 2.0.
            drawer.e_3 = Paint()
            drawer.e_3.alpha = 255
            drawer.e_3.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            drawer.e_3.style = Paint.Style.STROKE
            drawer.e_3.strokeCap = Paint.Cap.ROUND
            drawer.e_3.strokeJoin = Paint.Join.ROUND
            drawer.e_3.isAntiAlias = true
            drawer.e_3.strokeWidth = (mScratchoff.g * 2).toFloat()
            com.jackpocket.scratchoff.e.a(mReveal, com.jackpocket.scratchoff.`c_2$1`(drawer, bondingView, mReveal))

            mScratchoff.b = drawer
            // From here on, touches on the scratch view are handled by mScratchoff.
            bondingView.setOnTouchListener(mScratchoff)
        }

        mScratchoff.c = com.jackpocket.scratchoff.a.c_2(mScratchoff)
        mScratchoff.c.a(mScratchoff.d)

        if (bondingView is com.jackpocket.scratchoff.views.a_2) {
            bondingView.a(mScratchoff)
        }

        // c received the earlier d at the call above. Passing d again after this assignment hands
        // it the ScratchListener for this fragment.
        mScratchoff.d = ScratchListener(this)

        if (mScratchoff.c != null) {
            mScratchoff.c.a(mScratchoff.d)
        }

        return view
    }



    /**
     * Fires confetti only after layout, because the view's width and height are 0 before then.
     * Removing itself first limits it to one burst per registration.
     */
    class ConfettiListener(val fragment: ScratchFragment) : ViewTreeObserver.OnGlobalLayoutListener{
        override fun onGlobalLayout() {
            // removeOnGlobalLayoutListener exists only from API 16. Older devices need the
            // deprecated name.
            if (Build.VERSION.SDK_INT >= 16) {
                fragment.confettiView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            } else {
                fragment.confettiView.viewTreeObserver.removeGlobalOnLayoutListener(this)
            }
            // Bursts 300 yellow size-6 rectangles in every direction from 0 to 359 degrees, each
            // fading within 1000 ms. The x and y ranges collapse to the single centre point
            // width/2, height/2.
            fragment.confettiView.build()
                    .addColors(Color.YELLOW, Color.YELLOW, Color.YELLOW)
                    .setDirection(0.0, 359.0)
                    .setSpeed(1f, 7f)
                    .setFadeOutEnabled(true)
                    .setTimeToLive(1000L)
                    .addShapes(Shape.RECT)
                    .addSizes(Size(6))
                    .setPosition((fragment.confettiView.width / 2).toFloat(), (fragment.confettiView.width / 2).toFloat(), (fragment.confettiView.height / 2).toFloat(), (fragment.confettiView.height / 2).toFloat())
                    .burst(300)
        }

    }

    /**
     * When an exit animation ends, waits one second and then replaces the activity's container
     * with a new ApiScreen.
     */
    class ExitAnimationListener(val fragment: ScratchFragment) : Animation.AnimationListener{
        override fun onAnimationRepeat(animation: Animation?) {

        }

        override fun onAnimationStart(animation: Animation?) {

        }

        override fun onAnimationEnd(animation: Animation?) {
            try{
                // Handler() uses the calling (main) thread's looper. The try covers only
                // scheduling, so run() a second later does nothing once the user has left the card.
                Handler().postDelayed(object : Runnable{
                    override fun run() {
                        if (!fragment.isAdded) return
                        // commitAllowingStateLoss lets the swap go through even if the activity
                        // saved its state during the delay; that transaction is then not restored
                        // with the saved state.
                        val homeFragment : ApiScreen = ApiScreen()
                        (fragment.activity as FragmentActivity).supportFragmentManager
                                .beginTransaction()
                                .replace(R.id.container, homeFragment)
                                .commitAllowingStateLoss()
                    }
                }, 1000)
            }catch (e: Exception){e.printStackTrace()

            }

        }

    }
}
