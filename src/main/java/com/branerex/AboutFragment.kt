package com.branerex

import androidx.fragment.app.Fragment

/**
 * Has no body of its own; all behaviour comes from Fragment.
 */
class AboutFragment : Fragment()
