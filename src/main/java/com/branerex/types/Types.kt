@file:JvmName("TypesKt")

package com.branerex.types
