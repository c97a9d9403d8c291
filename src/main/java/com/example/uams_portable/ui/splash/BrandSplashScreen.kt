/*
 * Shows a branded launch screen with a title, logo and tagline above a progress bar that fills
 * linearly over 1.8 seconds, then calls onFinished. Before first composition the animation target
 * is 0. A one-time LaunchedEffect flips the started flag, which moves the target to 1 and starts a
 * linear tween. When the tween reaches 1, the finishedListener calls the latest onFinished through
 * rememberUpdatedState. The bar reads the animated value through a lambda rather than taking it as
 * a parameter.
 */
package com.example.uams_portable.ui.splash

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.uams_portable.R
import com.example.uams_portable.ui.theme.BrandBlue
import com.example.uams_portable.ui.theme.BrandSky
import com.example.uams_portable.ui.theme.Slate400
import com.example.uams_portable.ui.theme.Slate800
import com.example.uams_portable.ui.theme.Slate950

/**
 * Sets how long the bar takes to go from 0 to 1, and so how long before onFinished runs: 1800 ms
 * is 1.8 seconds.
 */
private const val SPLASH_DURATION_MS = 1_800

@Composable
fun BrandSplashScreen(
    onFinished: () -> Unit,
) {
    // Always invoke the latest callback once the progress animation ends
    val currentOnFinished by rememberUpdatedState(onFinished)
    // Starts false so the first frame shows an empty bar. Remembering it keeps later
    // recompositions from resetting the target and restarting the animation.
    var started by remember { mutableStateOf(false) }
    // The State object is kept instead of delegated so the value is read only inside the
    // indicator's progress lambda. This avoids reading it in this function's body on every frame.
    val progress = animateFloatAsState(
        targetValue = if (started) 1f else 0f,
        animationSpec = tween(durationMillis = SPLASH_DURATION_MS, easing = LinearEasing),
        label = "splash-progress",
        finishedListener = { currentOnFinished() },
    )

    // The Unit key runs this once on entering composition. Without it the target stays 0, nothing
    // animates and onFinished is never called.
    LaunchedEffect(Unit) {
        started = true
    }

    // Fills the screen with the dark background and keeps content clear of the status and
    // navigation bars.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Slate950)
            .systemBarsPadding(),
        contentAlignment = Alignment.Center,
    ) {
        // Places 28 dp between each of the four children and keeps them 32 dp from the screen
        // edges.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp),
            verticalArrangement = Arrangement.spacedBy(28.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.brand_name),
                style = MaterialTheme.typography.headlineLarge.copy(
                    fontWeight = FontWeight.Bold,
                    fontSize = 32.sp,
                    letterSpacing = 0.8.sp,
                    lineHeight = 38.sp,
                ),
                color = BrandSky,
                textAlign = TextAlign.Center,
            )
            // Reuses the brand name as the logo's accessibility description.
            Image(
                painter = painterResource(R.drawable.uams_logo),
                contentDescription = stringResource(R.string.brand_name),
                modifier = Modifier.size(168.dp),
            )
            Text(
                text = stringResource(R.string.splash_tagline),
                style = MaterialTheme.typography.bodyLarge.copy(
                    fontSize = 20.sp,
                    lineHeight = 28.sp,
                ),
                color = Slate400,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(horizontal = 8.dp),
            )
            // Its 12 dp top padding adds to the 28 dp spacing, giving a 40 dp gap above the 200 by
            // 4 dp bar.
            LinearProgressIndicator(
                progress = { progress.value },
                modifier = Modifier
                    .padding(top = 12.dp)
                    .width(200.dp)
                    .height(4.dp),
                color = BrandBlue,
                trackColor = Slate800,
            )
        }
    }
}
